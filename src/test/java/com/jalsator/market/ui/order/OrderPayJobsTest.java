/*
 * Covers my orders by type, paying an order, its detail with the pick-up QR code, cancel and
 * delete, and paging. Each test makes its orders by posting to the shop's order endpoint, then
 * opens OrderActivity, OrderPayActivity or OrderStateDetailActivity and finds views by their text.
 * waitFor moves the main looper's clock on in 100 ms steps, because the lists load with a delay
 * after their pull-down. Outcomes are checked on the server store: payment status, wallet balances
 * through MoneyApi, and which orders remain.
 */
package com.jalsator.market.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.common.widget.DialogQrCode;

import java.io.File;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.MoneyApi;
import shopstub.ShopServer;
import shopstub.ShopStore;

/** Issue 9: my orders by type, paying one (wallets, Alipay, WeChat), its detail with the pick-up QR code. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayJobsTest extends Issue8Base {

    /** An order of test01 made through the shop's own order endpoint, delivered to a self-pick shop. */
    private ShopStore.Order order(String type, String goodsId, int quantity) throws Exception {
        // The call is synchronous, so the order is in the store once execute returns; close
        // releases the response. For goods "105" and quantity 3 the goods_info is
        // [{"goods_id":"105","quantity":"3"}].
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/v1/order-write/add").post(new FormBody.Builder()
                .add("uid", "1").add("order_type", type).add("shop_id", "1")
                .add("goods_info", "[{\"goods_id\":\"" + goodsId + "\",\"quantity\":\"" + quantity + "\"}]").build()).build()).execute().close();
        // The new order is taken as the last one in the store's list.
        return server.store.orders.get(server.store.orders.size() - 1);
    }

    /** My orders from the person tab's order icon of the given tab (0 售货, 1 营养...). */
    private OrderActivity myOrders(int tab) throws Exception {
        // A plain Activity serves as the screen that starts the orders screen.
        Activity host = open(Activity.class, null);
        OrderActivity.start(host, tab);
        OrderActivity orders = next(host, OrderActivity.class);
        // A row's total text showing means the first page has loaded.
        waitFor(() -> find(orders.getWindow().getDecorView(), "个商品合计") != null);
        return orders;
    }

    /** The main looper run, its clock moving on (the list loads 1 s after its pull-down), until done. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        idleUntil(() -> {
            // Before each check the looper runs 100 ms further; idleUntil repeats this until the
            // condition holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static View find(View v, String text) {
        // Depth first: the children are searched before the view itself, so the first matching
        // descendant in child order wins; a view that is not a group skips the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Only a shown TextView whose text contains the string counts; otherwise null, which tests
        // use to wait for text to go away.
        return v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text) ? v : null;
    }

    private void choose(OrderPayActivity pay, int row) {
        android.support.v7.widget.RecyclerView methods = pay.findViewById(R.id.rv);
        // The row is scrolled to and the list laid out at 480x2000 so its view holder exists
        // before the row's checkbox is clicked.
        methods.scrollToPosition(row);
        methods.layout(0, 0, 480, 2000);
        methods.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cbPay).performClick();
    }

    private String toastAfterPay(OrderPayActivity pay) throws InterruptedException {
        // Toasts are reset so the count only sees the toast from this tap.
        ShadowToast.reset();
        pay.findViewById(R.id.btn_orderPay).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void payFromAWalletThenTheDetailShowsThePickUpQrCode() throws Exception {
        ShopStore.Order o = order("1", "105", 3);
        OrderActivity orders = myOrders(0);
        assertNotNull(find(orders.getWindow().getDecorView(), "不粘锅"));
        find(orders.getWindow().getDecorView(), "立即付款").performClick();
        OrderPayActivity pay = next(orders, OrderPayActivity.class);
        // "1000.00" is the balance of wallet "3" before paying, so its appearance means the pay
        // methods have loaded.
        waitFor(() -> find(pay.getWindow().getDecorView(), "1000.00") != null);
        assertEquals("请选择支付方式", toastAfterPay(pay));
        // Row 4 answers "积分不足"; row 2 then pays.
        choose(pay, 4);
        assertEquals("积分不足", toastAfterPay(pay));
        choose(pay, 2);
        assertEquals("支付成功", toastAfterPay(pay));
        assertTrue(pay.isFinishing());
        // Three of goods 105 total 597.00, and 1000.00 − 597.00 leaves 403.00 in wallet "3".
        assertEquals("403.00", MoneyApi.balance(server.store, 1, "3").toPlainString());
        // payment_status "1" marks paid; the unpaid test below still finds "0".
        assertEquals("1", o.payment_status);

        OrderStateDetailActivity detail = next(pay, OrderStateDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.ivQrCode).isShown());
        assertEquals("\uffe5597.00", ((TextView) detail.findViewById(R.id.tvTotalOrderPrice)).getText().toString());
        assertEquals("东城自提点", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tvOrderCreateTime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Mounted storage and both storage permissions let the QR dialog save its image under
        // QR_CODE_DIR.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.rlQrCode).performClick();
        DialogQrCode dialog = (DialogQrCode) ShadowDialog.getLatestDialog();
        // This waits until Glide has put a loaded bitmap into the dialog's image.
        waitFor(() -> dialog.qrCodeImage.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        // The delete returns true only if the dialog wrote the file, so this asserts that it was
        // saved.
        assertTrue(new File(StorageUtils.QR_CODE_DIR + "qcode.jpg").delete());
        new File(StorageUtils.QR_CODE_DIR).delete(); // the settings screen counts the app folder as cache
        ((ViewGroup) detail.findViewById(R.id.rv)).getChildAt(0).performClick();
        assertEquals("com.jalsator.market.ui.goodDetail.ActivityGoodDetail", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayAndWechatEndUnpaid() throws Exception {
        ShopStore.Order o = order("1", "101", 1);
        OrderPayActivity.start(open(Activity.class, null), o.order_id, o.order_no, o.total_fee);
        OrderPayActivity pay = open(OrderPayActivity.class, null);
        waitFor(() -> find(pay.getWindow().getDecorView(), "支付宝") != null);
        choose(pay, 0);
        // The Alipay row ends with a toast whose text is empty.
        assertEquals("", toastAfterPay(pay));
        choose(pay, 1);
        pay.findViewById(R.id.btn_orderPay).performClick();
        // WeChat closes the pay screen, yet the order stays unpaid and the wallet is untouched.
        waitFor(pay::isFinishing);
        assertEquals("0", o.payment_status);
        assertEquals("1000.00", MoneyApi.balance(server.store, 1, "3").toPlainString());
    }

    @Test
    public void cancelThenDeleteAnOrderReloadsTheList() throws Exception {
        // Type "2" orders show under tab 1.
        order("2", "101", 1);
        ShopStore.Order tea = order("2", "103", 1);
        OrderActivity orders = myOrders(1);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.container)).getCurrentItem());
        View page = orders.getWindow().getDecorView();
        // The total is 46.00, which includes 10.00 shipping.
        assertNotNull(find(page, "\uffe546.00(含邮费：\uffe510.00)"));
        find(page, "取消订单").performClick();
        // Cancelling turns the row's button into delete, and the order's status becomes "3".
        waitFor(() -> find(page, "删除订单") != null);
        assertEquals("3", tea.status);
        find(page, "删除订单").performClick();
        // The deleted order's goods disappearing means the list has reloaded; the other order
        // remains.
        waitFor(() -> find(page, "绿茶") == null);
        assertFalse(server.store.orders.contains(tea));
        assertNotNull(find(page, "坚果礼盒"));

        // the tab's last order deleted: its empty state, none of the old rows
        ViewPager pager = orders.findViewById(R.id.container);
        // instantiateItem returns the fragment already made for page 1, so the rows are searched
        // only within that tab.
        View tab = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        find(tab, "取消订单").performClick();
        waitFor(() -> find(tab, "删除订单") != null);
        find(tab, "删除订单").performClick();
        waitFor(() -> find(tab, "坚果礼盒") == null);
        assertTrue(server.store.orders.isEmpty());
        // Deleting the last order shows the empty-state text and none of the old rows.
        assertNotNull(find(tab, "您还没有相关的订单哦!"));
    }

    @Test
    public void cancelAfterALoadMoreShowsEachOrderOnce() throws Exception {
        // Six orders, quantities 1 to 6, fill page 1 (4 orders) and page 2 (2 orders).
        for (int quantity = 1; quantity <= 6; quantity++) {
            order("2", "102", quantity);
        }
        ViewPager pager = myOrders(1).findViewById(R.id.container);
        View tab = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        OrderRvAdapter rows = (OrderRvAdapter) ((android.support.v7.widget.RecyclerView) tab.findViewById(R.id.rv)).getAdapter();
        XRefreshView refresh = tab.findViewById(R.id.xfv);
        refresh.notifyLoadMore();
        // 1 + 6×3 = 19 items: both pages are now shown.
        waitFor(() -> rows.getAdapterItemCount() == 1 + 6 * 3); // a spacer, then goods, total and spacer per order
        refresh.notifyLoadMore(); // page 3 is empty: all loaded
        TextView hint = rows.getCustomLoadMoreView().findViewById(R.id.xrefreshview_footer_hint_textview);
        waitFor(() -> hint.getText().toString().equals("已经全部加载完毕"));
        find(tab, "取消订单").performClick();
        waitFor(() -> rows.getAdapterItemCount() != 1 + 6 * 3);
        assertEquals(1 + 4 * 3, rows.getAdapterItemCount()); // page 1 anew, not appended to the 6
        assertNotNull(find(tab, "删除订单"));
        refresh.notifyLoadMore(); // loading is no longer complete: the other 2 come back, once each
        waitFor(() -> rows.getAdapterItemCount() != 1 + 4 * 3);
        assertEquals(1 + 6 * 3, rows.getAdapterItemCount());
    }

    @Test
    public void eachDetailScreenLoadsItsOwnOrderAndShowsAnErrorsMessage() throws Exception {
        ShopStore.Order first = order("1", "101", 1);
        ShopStore.Order second = order("1", "103", 1);
        Activity host = open(Activity.class, null);
        OrderStateDetailActivity.start(host, first.order_id + "");
        // The first screen's intent is kept so it can be rebuilt after a second detail screen has
        // been started.
        Intent firstScreen = shadowOf(host).getNextStartedActivity();
        OrderStateDetailActivity.start(host, second.order_id + "");
        // the first screen made anew (as after process death) once a second one was opened
        TextView number = open(OrderStateDetailActivity.class, firstScreen).findViewById(R.id.tvOrderNumber);
        waitFor(() -> number.getText().length() > 0);
        assertEquals(first.order_no, number.getText().toString());

        // From here every detail request is refused with a message, which the rebuilt screen shows
        // as a toast.
        server.on("/v1/order-read/info", f -> noData("订单不存在"));
        open(OrderStateDetailActivity.class, firstScreen);
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedFirstPageShowsNoOrdersAndALoadMoreStillBringsPageTwo() throws Exception {
        for (int quantity = 1; quantity <= 6; quantity++) {
            order("2", "102", quantity);
        }
        ShopServer.Endpoint list = server.endpoint("/v1/order-read/list");
        // Only page 1 is refused; later pages go to the real handler.
        server.on("/v1/order-read/list", f -> "1".equals(f.get("page")) ? noData("请先登录") : list.handle(f));
        Activity host = open(Activity.class, null);
        OrderActivity.start(host, 1);
        ViewPager pager = next(host, OrderActivity.class).findViewById(R.id.container);
        View tab = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // The refused first page shows the no-data view.
        waitFor(() -> tab.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        OrderRvAdapter rows = (OrderRvAdapter) ((android.support.v7.widget.RecyclerView) tab.findViewById(R.id.rv)).getAdapter();
        ((XRefreshView) tab.findViewById(R.id.xfv)).notifyLoadMore();
        waitFor(() -> rows.getAdapterItemCount() == 1 + 2 * 3); // a spacer, then goods, total and spacer per order
        // Rows arriving hide the no-data view again.
        assertEquals(View.GONE, tab.findViewById(R.id.rlNodata).getVisibility());
    }
}
