/*
 * Tests the goods detail screen under Robolectric against the stub server its base class starts,
 * using that base's waitFor and login helpers. open builds the screen with a GoodId extra and
 * waits until the name field is filled; popup taps add-to-cart or buy-now and returns the content
 * of the spec popup; cartList finds the cart tab's list once that fragment has a view. The tests
 * cover showing a product and its detail page, an unknown id, retrying after a network failure,
 * adding to the cart with login and token checks, handing a chosen spec and quantity to the order
 * screen, and sharing when no share app is present.
 */
package com.jalsator.market.ui.goodDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.Issue7Base;
import com.jalsator.market.R;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.main.fragment.CarFragment;
import com.jalsator.market.ui.order.OrderSubmitDetailActivity;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopStore;

@RunWith(RobolectricTestRunner.class)
public class ActivityGoodDetailTest extends Issue7Base {

    /** As ActivityGoodDetail.start does for a tapped goods row, then waits for the goods to show. */
    private ActivityGoodDetail open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGoodDetail.class).putExtra("GoodId", id);
        ActivityGoodDetail a = Robolectric.buildActivity(ActivityGoodDetail.class, intent).setup().get();
        // A non-empty name field is the sign that the goods reply has been shown.
        waitFor(() -> text(a, R.id.tv_goodDetailGoodName).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The spec popup opened by a tap on add-to-cart or buy-now. */
    private static View popup(Activity a, int button) {
        a.findViewById(button).performClick();
        // The popup is taken from the application's shadow as the latest popup window, and it must
        // be showing.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // Idling lets the popup's spec list bind its rows before the caller reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return p.getContentView();
    }

    private static ExpandableListView cartList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns null until the cart fragment has been added and has a view, so callers poll
            // it.
            if (f instanceof CarFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.exListView);
            }
        }
        return null;
    }

    @Test
    public void showsProductWithSpecsAndItsDetailPage() throws Exception {
        ActivityGoodDetail a = open("101");
        assertEquals("坚果礼盒", text(a, R.id.tv_goodDetailGoodName));
        assertEquals("￥99.00", text(a, R.id.tv_goodDetailPrice));
        assertEquals("10", text(a, R.id.tvPV));
        assertEquals("￥0.00", text(a, R.id.tvShippingPrice));
        assertEquals("￥10.00", text(a, R.id.tvCoupon));
        assertEquals("营养食品", text(a, R.id.tvCategoryTypeName).trim());
        // The goods has two specs, one adapter item each.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv1)).getAdapter().getItemCount());
        String url = ((WebView) a.findViewById(R.id.detail_content_web_view)).getUrl();
        URLConnection page = new URL(url).openConnection();
        // The test loads the web view's URL itself and checks it is HTML that contains the goods
        // name as a heading.
        try (InputStream in = page.getInputStream()) {
            assertTrue(page.getContentType().startsWith("text/html"));
            // The \A delimiter makes the scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>坚果礼盒</h3>"));
        }
    }

    @Test
    public void unknownGoodsShowsTheServersMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGoodDetail.class).putExtra("GoodId", "999");
        ActivityGoodDetail a = Robolectric.buildActivity(ActivityGoodDetail.class, intent).setup().get();
        // For an unknown id the server's message is shown as a toast and the name field stays
        // empty.
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(a, R.id.tv_goodDetailGoodName));
    }

    @Test
    public void tapOnLoadingViewRetriesAFailedRequest() throws Exception {
        // The .invalid domain is reserved and never resolves, so the first request fails.
        ApiConfig.baseUrl = "http://shop.invalid";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGoodDetail.class).putExtra("GoodId", "102");
        ActivityGoodDetail a = Robolectric.buildActivity(ActivityGoodDetail.class, intent).setup().get();
        waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the loading dialog stays showing so it can be tapped to retry.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        assertEquals("", text(a, R.id.tv_goodDetailGoodName));

        // The base URL is pointed back at the server before the retry, so the second request
        // succeeds.
        ApiConfig.baseUrl = server.baseUrl();
        ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitFor(() -> "牛肉干".equals(text(a, R.id.tv_goodDetailGoodName)));
    }

    @Test
    public void addToCartAsksLoginThenAddsPickedSpecAndQuantity() throws Exception {
        ActivityGoodDetail a = open("101");
        // While logged out, add-to-cart starts the login screen instead of opening the popup.
        a.findViewById(R.id.tv_goodDetailAddToCar).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ShopStore.User user = login("test01");
        View pop = popup(a, R.id.tv_goodDetailAddToCar);
        RecyclerView specs = pop.findViewById(R.id.rv_skuDetail);
        // Choosing the spec at position 1 changes the shown price to that spec's price.
        specs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("￥189.00", ((TextView) pop.findViewById(R.id.pageDetail_tvStockPrice)).getText().toString());
        pop.findViewById(R.id.tv_detailPopUp).performClick();
        pop.findViewById(R.id.tv_detailPopUp).performClick();
        pop.findViewById(R.id.tv_detailPopDown).performClick();
        // Up twice and down once takes the count from 1 to 3 and back to 2.
        assertEquals("2", ((TextView) pop.findViewById(R.id.tvDetailSkuSelectCount)).getText().toString());
        pop.findViewById(R.id.btn_detailPopOk).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.carts.size());
        ShopStore.CartRow row = server.store.carts.get(0);
        assertEquals(user.user_id, row.user_id);
        // Goods 101, spec 2, quantity 2 and price 189.00 are joined into one string to compare
        // them at once.
        assertEquals("101/2/2/189.00", row.goods_id + "/" + row.goods_spec_id + "/" + row.quantity + "/" + row.price);
        // the cart tab holds it
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(a, MainActivity.class)).setup().get();
        main.findViewById(R.id.navigationCar).performClick();
        ExpandableListView[] cart = new ExpandableListView[1];
        // The cart's goods row is read at child 1, so the list must hold more than one child.
        waitFor(() -> (cart[0] = cartList(main)) != null && cart[0].getChildCount() > 1);
        assertEquals("坚果礼盒", ((TextView) cart[0].getChildAt(1).findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("2", ((TextView) cart[0].getChildAt(1).findViewById(R.id.tv_product_number)).getText().toString());

        // A token the server did not give (another login since) adds nothing; its message shows.
        user.token = "newer";
        popup(a, R.id.tv_goodDetailAddToCar).findViewById(R.id.btn_detailPopOk).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused add leaves the stored quantity at 2.
        assertEquals("2", server.store.carts.get(0).quantity);
    }

    @Test
    public void buyNowHandsSpecAndQuantityToOrderScreenWhichPricesTheSpec() throws Exception {
        ActivityGoodDetail a = open("101");
        login("test01");
        View pop = popup(a, R.id.tv_goodDetailBuyNow);
        ((RecyclerView) pop.findViewById(R.id.rv_skuDetail)).findViewHolderForAdapterPosition(1).itemView.performClick();
        pop.findViewById(R.id.tv_detailPopUp).performClick();
        // Up twice from 1 gives a quantity of 3.
        pop.findViewById(R.id.tv_detailPopUp).performClick();
        pop.findViewById(R.id.btn_detailPopOk).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderSubmitDetailActivity.class.getName(), next.getComponent().getClassName());
        // The chosen goods reach the order screen through this static JSON string, not through the
        // intent.
        assertEquals("[{\"goods_id\":\"101\",\"quantity\":\"3\",\"goods_spec_id\":\"2\"}]", OrderSubmitDetailActivity.goodsInfo);
        OrderSubmitDetailActivity order = Robolectric.buildActivity(OrderSubmitDetailActivity.class, next).setup().get();
        waitFor(() -> text(order, R.id.tv_orderDetailTotalCount).equals("3"));
        // Three of the spec at 189.00 come to 567.00.
        assertEquals("￥567.00", text(order, R.id.tv_orderDetailTotalPrice));
    }

    @Test
    public void shareToWeChatShowsThatNoShareAppIsHere() throws Exception {
        ActivityGoodDetail a = open("103");
        // The header's right icon opens the share popup.
        a.findViewById(R.id.iv_header_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ivWeChatFrind).performClick();
        assertEquals("没有安装分享应用", ShadowToast.getTextOfLatestToast());
    }
}
