/*
 * Checks MainActivity's cart tab for a logged-in user against the server's store: listing and
 * paging, quantity changes and totals, slide-to-delete, refresh, empty and error replies, and
 * submitting an order. Each test seeds cart rows in server.store with the inherited helpers, opens
 * the tab through cartTab, and compares the rows and footer texts with what the store holds. row
 * reads list children by index, so it only finds rows that are laid out.
 */
package com.jalsator.market.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;
import com.jalsator.market.common.widget.DelSlideExpandableListView;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.order.OrderSubmitDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;
import shopstub.ShopStore;

/**
 * Runs on a 900dp-tall screen so that more cart rows are laid out as list children for row to
 * reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class CarFragmentTest extends Issue8Base {

    /** MainActivity's cart tab tapped by the logged-in user, once the list has rows (or the no-data view shows). */
    private View cartTab() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.navigationCar).performClick();
        // First waits for the cart fragment's view to exist, then for rows or the no-data view,
        // since the list fills in only after its request returns.
        idleUntil(() -> cartView(main) != null);
        View cart = cartView(main);
        ExpandableListView list = cart.findViewById(R.id.exListView);
        idleUntil(() -> list.getChildCount() > 1 || cart.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        return cart;
    }

    /** The row of the i-th cart item (the first list row is the one store). */
    private static View row(View cart, int i) {
        // The index is shifted by one because the store row comes first; getChildAt sees only rows
        // that are laid out.
        return ((ExpandableListView) cart.findViewById(R.id.exListView)).getChildAt(i + 1);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void cartListsTheUsersItemsChangesQuantitiesAndDeletes() throws Exception {
        ShopStore.User me = server.store.users.get(0);
        // Five rows for user 0, the second with quantity 2, plus one row for user 1 that must
        // never appear in this list.
        for (int i = 0; i < 5; i++) {
            cartRow(me, "" + (i + 1), server.store.goods.get(i), i == 1 ? 2 : 1);
        }
        cartRow(server.store.users.get(1), "9", server.store.goods.get(0), 1);
        View cart = cartTab();
        DelSlideExpandableListView list = cart.findViewById(R.id.exListView);
        // Four children show that page 1 holds four of user 0's five rows.
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("牛肉干", text(row(cart, 1), R.id.tv_product_name));
        assertEquals("￥45.50", text(row(cart, 1), R.id.tv_product_price));
        assertEquals("2", text(row(cart, 1), R.id.tv_product_number));

        // pulled up at its end: page 2 is added
        View refresh = cart.findViewById(R.id.header_x_refresh_view);
        // Dragging from y 500 up to y 100 pulls up at the end and adds page 2.
        drag(refresh, 100, 500, 100, 100);
        idleUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 5);

        row(cart, 1).findViewById(R.id.cb_product).performClick();
        // Only the second row is chosen, at quantity 2: 2 × 45.50 = 91.00.
        assertEquals("￥91.00", text(cart, R.id.tv_total_price));
        assertEquals("10PV", text(cart, R.id.tvPV));
        row(cart, 1).findViewById(R.id.tv_add).performClick();
        idleUntil(() -> text(row(cart, 1), R.id.tv_product_number).equals("3"));
        assertEquals("3", server.store.carts.get(1).quantity);
        // After the plus, 3 × 45.50 = 136.50, and the store has the new quantity.
        assertEquals("￥136.50", text(cart, R.id.tv_total_price));
        // at 1 the minus sends nothing
        row(cart, 0).findViewById(R.id.tv_reduce).performClick();
        row(cart, 1).findViewById(R.id.tv_reduce).performClick();
        idleUntil(() -> text(row(cart, 1), R.id.tv_product_number).equals("2"));
        assertEquals("2", server.store.carts.get(1).quantity);
        assertEquals("1", server.store.carts.get(0).quantity);

        cart.findViewById(R.id.all_chekbox).performClick();
        // Choosing all selects the five rows, and the totals cover every one of them.
        assertEquals("提交(5)", text(cart, R.id.tv_go_to_pay));
        assertEquals("￥484.90", text(cart, R.id.tv_total_price));
        assertEquals("49PV", text(cart, R.id.tvPV));

        // slid left, the row shows its delete button
        View first = row(cart, 0);
        float y = first.getTop() + first.getHeight() / 2f;
        // A horizontal drag from 90% to 10% of the width, at the first row's middle height, opens
        // its slide.
        drag(list, list.getWidth() * 0.9f, y, list.getWidth() * 0.1f, y);
        assertTrue(list.slideOpened);
        first.findViewById(R.id.delete_action).performClick();
        idleUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 4);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Six rows were seeded and one was deleted, so the store keeps 5, including user 1's row.
        assertEquals(5, server.store.carts.size());
        assertEquals("牛肉干", text(row(cart, 0), R.id.tv_product_name));

        // pulled down: page 1 again, as the server has it now
        server.store.carts.remove(0);
        // Closes the open slide before the pull-down.
        list.closeItem(true);
        drag(refresh, 100, 100, 100, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> text(row(cart, 0), R.id.tv_product_name).equals("绿茶"));
        // Page 1 now holds user 0's three remaining rows.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void emptyCartShowsNoData() throws Exception {
        // User 1 has no rows seeded in this test, so the cart is empty.
        login(server.store.users.get(1));
        View cart = cartTab();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rlNodata).getVisibility());
        assertEquals(0, ((ExpandableListView) cart.findViewById(R.id.exListView)).getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void anErrorReplyShowsTheServersMessageAndNoData() throws Exception {
        server.on("/v1/cart-read/list", form -> noData("登录已过期"));
        View cart = cartTab();
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rlNodata).getVisibility());
    }

    @Test
    public void submitNeedsASelectionThenShowsTheServersPromptAndOpensTheOrder() throws Exception {
        ShopStore.User me = server.store.users.get(0);
        cartRow(me, "1", server.store.goods.get(2), 1);
        // 坚果礼盒 60袋装 (spec 2), as the goods detail adds it
        ShopStore.CartRow nuts = cartRow(me, "2", server.store.goods.get(0), 3);
        // Quantity 3 at 189.00 gives the 567.00 that the order page shows.
        nuts.goods_spec_id = "2";
        nuts.price = "189.00";
        View cart = cartTab();
        // Nothing is chosen yet, so submitting only shows a toast.
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals("请选择要支付的商品", ShadowToast.getTextOfLatestToast());

        row(cart, 1).findViewById(R.id.cb_product).performClick();
        // pulled down: the reloaded list has nothing chosen, so paying asks for a choice again
        drag(cart.findViewById(R.id.header_x_refresh_view), 100, 100, 100, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> text(cart, R.id.tv_go_to_pay).equals("提交(0)"));
        ShadowToast.reset();
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals("请选择要支付的商品", ShadowToast.getTextOfLatestToast());

        // Choosing row 1 again selects only the nuts row, so cart id "2" is the one sent.
        row(cart, 1).findViewById(R.id.cb_product).performClick();
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        // the loading HUD may be the latest dialog until the prompt shows
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("本单可得30PV，确定提交订单吗？", ((TextView) prompt.findViewById(R.id.tvMessage)).getText().toString());
        prompt.findViewById(R.id.tvBtnRight).performClick();
        OrderSubmitDetailActivity order = next((MainActivity) cart.getContext(), OrderSubmitDetailActivity.class);
        assertEquals("2", OrderSubmitDetailActivity.cartIds);
        TextView count = order.findViewById(R.id.tv_orderDetailTotalCount);
        idleUntil(() -> count.getText().toString().equals("3"));
        assertEquals("￥567.00", ((TextView) order.findViewById(R.id.tv_orderDetailTotalPrice)).getText().toString());
    }
}
