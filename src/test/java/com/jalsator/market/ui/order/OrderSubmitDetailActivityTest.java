/*
 * Drives the order confirmation screen opened from the cart or from buying at once. The screen
 * loads a preview (goods count, prices, points, default address), needs an address or a self-pick
 * shop before it submits, asks in a dialog, then creates the order in the server store, opens the
 * pay screen and finishes. confirm taps a view and OKs the dialog it brings, returning the
 * dialog's text, and buyNow opens the screen for one unit of goods 105 and waits for its preview.
 * The h900dp height lets lists lay out their rows; some tests swap the address and shop endpoints
 * for refusals or empty pages.
 */
package com.jalsator.market.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;
import com.jalsator.market.ui.address.AddressListActivity;
import com.jalsator.market.ui.address.SelfPickActivity;
import com.jalsator.market.ui.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;
import shopstub.ShopStore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class OrderSubmitDetailActivityTest extends Issue8Base {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps OK on the dialog that shows after the tap, with the text it shows. */
    private static String confirm(View tap) throws Exception {
        // The dialog shown before the tap is kept so the wait can tell a new dialog from an old
        // one still recorded.
        Dialog before = ShadowDialog.getLatestDialog();
        tap.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read before OK is tapped, which dismisses the dialog.
        String message = ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
        dialog.findViewById(R.id.tvBtnRight).performClick();
        return message;
    }

    /** The order screen as buying goods 105 at once opens it (ActivityGoodDetail's buy now), its preview loaded. */
    private OrderSubmitDetailActivity buyNow() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        // The goods are passed as JSON: goods 105, quantity 1, spec 1.
        OrderSubmitDetailActivity.start(main, "", "[{\"goods_id\":\"105\",\"quantity\":\"1\",\"goods_spec_id\":\"1\"}]");
        OrderSubmitDetailActivity order = next(main, OrderSubmitDetailActivity.class);
        // A goods count of "1" means the preview has loaded.
        idleUntil(() -> text(order, R.id.tv_orderDetailTotalCount).equals("1"));
        return order;
    }

    @Test
    public void confirmingTheCartsItemsMakesTheOrderOpensPayAndReloadsTheCart() throws Exception {
        ShopStore.User me = server.store.users.get(0);
        // Two cart rows are stored, goods 1 and goods 2, each with quantity 1.
        cartRow(me, "1", server.store.goods.get(1), 1);
        cartRow(me, "2", server.store.goods.get(2), 1);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.navigationCar).performClick();
        idleUntil(() -> cartView(main) != null);
        ExpandableListView list = cartView(main).findViewById(R.id.exListView);
        idleUntil(() -> list.getChildCount() == 3);
        // Only one cart item is checked, so the order holds one goods row and the other stays in
        // the cart.
        list.getChildAt(1).findViewById(R.id.cb_product).performClick();
        confirm(cartView(main).findViewById(R.id.tv_go_to_pay));
        OrderSubmitDetailActivity order = next(main, OrderSubmitDetailActivity.class);

        idleUntil(() -> text(order, R.id.tv_orderDetailTotalCount).equals("1") && order.findViewById(R.id.rv).getHeight() > 0);
        idleUntil(() -> text(order, R.id.tv_OrderDetailName).equals("收货人:张一"));
        // 45.50 for goods plus 10.00 shipping gives the 55.50 bottom total, the same figure stored
        // as the order's total_fee.
        assertEquals("￥45.50", text(order, R.id.tv_orderDetailTotalPrice));
        assertEquals("￥10.00", text(order, R.id.tv_orderDetailShipping));
        assertEquals("￥55.50", text(order, R.id.tv_orderDetailTotalPriceBottom));
        assertEquals("5", text(order, R.id.tv_orderDetailIntegration));
        assertEquals("收货地址:北京市 北京市 东城区 东长安街 1 号", text(order, R.id.tv_OrderDetailAdress));
        assertEquals(1, ((RecyclerView) order.findViewById(R.id.rv)).getAdapter().getItemCount());

        // The dialog repeats the 5 points shown in the points field.
        assertEquals("本单可得5PV，确定提交订单吗？", confirm(order.findViewById(R.id.tv_orderDetailSubmitOrder)));
        idleUntil(order::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        ShopStore.Order made = server.store.orders.get(0);
        assertEquals("55.50", made.total_fee);
        assertEquals("1", made.user_addr_id);
        assertEquals(1, made.goods.size());
        // the ordered row left the cart, and the cart tab shows it
        assertEquals(1, server.store.carts.size());
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("绿茶", ((TextView) list.getChildAt(1).findViewById(R.id.tv_product_name)).getText().toString());
    }

    @Test
    public void withoutADefaultAddressTheOrderWaitsForOnePickedFromTheList() throws Exception {
        // The second user is logged in; the address added for them has state "0", so the screen
        // shows the no-default-address row.
        login(server.store.users.get(1));
        ShopStore.Address other = new ShopStore.Address();
        other.user_id = 2;
        other.user_addr_id = "2";
        other.receipt_man = "李二";
        other.province_name = other.city_name = other.district_name = other.receipt_addr = "";
        other.state = "0";
        server.store.addresses.add(other);
        OrderSubmitDetailActivity order = buyNow();
        idleUntil(() -> order.findViewById(R.id.rl_goodOrderNoDefaultAddress).getVisibility() == View.VISIBLE);
        // With no address the shipping shows 0.00.
        assertEquals("￥0.00", text(order, R.id.tv_orderDetailShipping));
        order.findViewById(R.id.tv_orderDetailSubmitOrder).performClick();
        // Submitting with no address only toasts; no dialog and no order.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.rl_goodOrderNoDefaultAddress).performClick();
        AddressListActivity picker = next(order, AddressListActivity.class);
        RecyclerView rows = picker.findViewById(R.id.rv);
        idleUntil(() -> rows.getChildCount() > 0);
        // Picking the first address finishes the picker and hands that address to the order
        // screen.
        rows.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        top(OrderSubmitDetailActivity.class);
        assertEquals("收货人:李二", text(order, R.id.tv_OrderDetailName));
        confirm(order.findViewById(R.id.tv_orderDetailSubmitOrder));
        idleUntil(() -> server.store.orders.size() == 1);
        // The order is stored with the picked address id "2".
        assertEquals("2", server.store.orders.get(0).user_addr_id);
    }

    @Test
    public void selfPickNeedsAShopChosenFromThePagedList() throws Exception {
        OrderSubmitDetailActivity order = buyNow();
        // Checking this box switches to self-pick and shows the self-pick row.
        order.findViewById(R.id.cb_orderDetail).performClick();
        assertEquals(View.VISIBLE, order.findViewById(R.id.rlSelfPick).getVisibility());
        idleUntil(() -> text(order, R.id.tv_OrderDetailName).equals("收货人:张一"));
        confirm(order.findViewById(R.id.tv_orderDetailSubmitOrder));
        // The confirmation goes through, but with no shop chosen the screen toasts instead of
        // ordering.
        idleUntil(() -> "请选择自提点".equals(ShadowToast.getTextOfLatestToast()));

        order.findViewById(R.id.rlSelfPickSelect).performClick();
        SelfPickActivity shops = next(order, SelfPickActivity.class);
        RecyclerView rows = shops.findViewById(R.id.rv);
        // it refreshes as it opens, sending the request a second after
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // rows and the footer
        idleUntil(() -> rows.getChildCount() == 5);
        // Dragging up from y 500 to y 100 loads the next page, which adds the fifth shop.
        drag(shops.findViewById(R.id.xfv), 100, 500, 100, 100);
        idleUntil(() -> rows.getChildCount() == 6);
        // Child 4 is that fifth shop; tapping it asks for confirmation and then finishes the shop
        // list.
        assertEquals("确定选择该自提点吗？", confirm(rows.getChildAt(4)));
        assertTrue(shops.isFinishing());
        top(OrderSubmitDetailActivity.class);
        assertEquals("收货人:福田自提点", text(order, R.id.tv_OrderDetailName2));
        confirm(order.findViewById(R.id.tv_orderDetailSubmitOrder));
        idleUntil(() -> server.store.orders.size() == 1);
        // The order carries the chosen shop's id "5" and its address.
        assertEquals("5", server.store.orders.get(0).shop_id);
        assertEquals("深圳市福田区深南大道 5 号", server.store.orders.get(0).receipt_addr);
    }

    @Test
    public void anAddressListErrorShowsItsMessageAndKeepsTheStoredList() throws Exception {
        // Every address list request is refused with a message.
        server.on("/v1/user-addr-read/list", f -> noData("请先登录"));
        buyNow();
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(ApiConfig.addressItems); // a log out clears it
    }

    @Test
    public void selfPickShopsAfterARefusedFirstPageThenAnEmptyRefresh() throws Exception {
        ShopServer.Endpoint shops = server.endpoint("/v1/shop-read/list");
        // Only page 1 of the shop list is refused; later pages come from the real handler.
        server.on("/v1/shop-read/list", f -> "1".equals(f.get("page")) ? noData("请稍后再试") : shops.handle(f));
        SelfPickActivity pick = open(SelfPickActivity.class, new Intent());
        BaseRecyclerAdapter<?> rows = (BaseRecyclerAdapter<?>) ((RecyclerView) pick.findViewById(R.id.rv)).getAdapter();
        XRefreshView refresh = pick.findViewById(R.id.xfv);
        // The list refreshes as it opens and sends its request a second later, so the clock moves
        // on 1000 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> pick.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        refresh.notifyLoadMore();
        idleUntil(() -> rows.getAdapterItemCount() == 1); // page 2: the fifth shop

        // From here every page is empty, so the refresh below clears all rows.
        server.on("/v1/shop-read/list", f -> ShopServer.ok(new ArrayList<>()));
        refresh.setAutoRefresh(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> rows.getAdapterItemCount() == 0);
    }
}
