/*
 * Drives MainActivity under Robolectric against a local ShopServer, checking the bottom tabs, the
 * home list's paging and refresh, the all-goods category tabs, search, sorting, error replies and
 * the double back press. Each test starts a new server and activity in start, and AsyncTasks are
 * routed through a counting wrapper so settle can wait until no background request is left. The
 * helpers drag, names, fragmentView, allGoods and search turn gestures and views into plain values
 * that the assertions compare with the goods the server holds.
 */
package com.jalsator.market.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.ui.main.fragment.HomeFragment;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.memberShip.BecomeMemberActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** Issue 5: the main screen's tabs, the home page, all goods by category, search and sort, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBrowsingTest {
    private ShopServer server;
    private MainActivity main;
    /** AsyncTasks handed over and not yet run to their end (a pool's active count misses one not yet picked up). */
    private final AtomicInteger pending = new AtomicInteger();

    @Before
    public void start() throws Exception {
        server = new ShopServer().start();
        ApiConfig.baseUrl = server.baseUrl();
        UserCache.loggedIn = false;
        ApiConfig.tabAfterLogin = 0;
        // The override has to be in place before the activity is built so that its first page
        // requests are counted; a task raises pending when handed over and lowers it in finally,
        // so a task that throws cannot leave settle waiting until its timeout.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            pending.incrementAndGet();
            // SERIAL_EXECUTOR runs the requests one at a time off the main looper, which settle
            // drives by hand.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    r.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Idles the main looper, its clock running, until no request is under way and the answers are shown. */
    private void settle() throws InterruptedException {
        // Each round idles 1100 ms of looper time so delayed posts such as refresh animations
        // fire, then sleeps 20 ms of real time so the background thread can progress; the test
        // fails after 10 s of wall time.
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Thread.sleep(20);
        } while (pending.get() > 0);
        // After pending reaches 0, the result that the last task posted to the main looper still
        // has to be delivered, so the looper is idled once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** A finger drag of dy pixels on the view, from its middle. */
    private static void drag(View view, float dy) {
        // Starts at the view's centre; a negative dy moves the finger up, which the tests use to
        // pull up for more, and a positive dy pulls down to refresh.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of dy/4, 20 ms apart: for dy = -300 the finger goes to y-75, y-150, y-225 and
        // y-300, and the UP at t+100 ends at y+dy.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The goods names of the list's rows, scrolling through it to its end. */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // getItemCount is read on each round, so rows that are added while scrolling are read too.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Scrolling to p and idling 50 ms lays that row out; without this,
            // findViewHolderForAdapterPosition returns null for rows off screen.
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(p);
            // Rows with no goods-name view, such as the header, the membership tile and the
            // footer, are skipped, so the list can be shorter than the item count.
            TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_homeGoodName);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private View fragmentView(Class<?> type) {
        // Returns the view of the first attached fragment of that type; if none is attached, the
        // test fails with the type as its message.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    private int page() {
        return ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem();
    }

    @Test
    public void bottomTabsOpenHomeAndAllGoodsButCartAndPersonAskForLogin() {
        main.findViewById(R.id.navigationAllGood).performClick();
        assertEquals(1, page());
        main.findViewById(R.id.navigation_home).performClick();
        assertEquals(0, page());

        main.findViewById(R.id.navigationCar).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ApiConfig.tabAfterLogin);
        main.findViewById(R.id.navigationPerson).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, ApiConfig.tabAfterLogin);
        assertEquals(0, page());
    }

    @Test
    public void homeListsGoodsOnSaleRefreshesLoadsMoreUntilNoMoreAndScrollsBackToTop() throws Exception {
        View home = fragmentView(HomeFragment.class);
        RecyclerView rv = home.findViewById(R.id.rv);
        View refresh = home.findViewById(R.id.xfv);
        settle();
        // Home rows are checked only after the first page has arrived.
        assertEquals(Arrays.asList("坚果礼盒", "牛肉干", "绿茶", "洗衣液"), names(rv));
        // pulled up at the end: the next pages, goods off sale (菜刀) left out
        drag(refresh, -300);
        settle();
        assertEquals(Arrays.asList("坚果礼盒", "牛肉干", "绿茶", "洗衣液", "不粘锅", "红茶", "薯片"), names(rv));
        drag(refresh, -300);
        settle();
        // The count includes rows that are not goods: page 1 gives 3 + 4 + 1 with four goods, so 3
        // + 9 + 1 means nine goods after the third page.
        assertEquals(3 + 9 + 1, rv.getAdapter().getItemCount());
        // Scrolling to the end again puts the list at its bottom, where the next pull-up loads
        // more.
        names(rv);
        drag(refresh, -300);
        settle();
        // The fourth page adds nothing: the count stays at 13 and the footer reports that
        // everything is loaded.
        assertEquals(3 + 9 + 1, rv.getAdapter().getItemCount());
        TextView footerHint = home.findViewById(R.id.xrefreshview_footer_hint_textview);
        assertEquals("已经全部加载完毕", footerHint.getText().toString());
        assertTrue(footerHint.isShown());

        // back to top, shown once the lower rows are reached
        View toTop = home.findViewById(R.id.fl);
        // The back-to-top container is visible because names scrolled down to the last rows.
        assertEquals(View.VISIBLE, toTop.getVisibility());
        home.findViewById(R.id.fab).performClick();
        settle();
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition());

        // pulled down at the top: page 1 again, and load more works again
        drag(refresh, 400);
        settle();
        // A refresh replaces the list with page 1 rather than appending to it, so the count falls
        // back to 3 + 4 + 1.
        assertEquals(3 + 4 + 1, rv.getAdapter().getItemCount());
        names(rv);
        drag(refresh, -300);
        settle();
        assertEquals(3 + 7 + 1, rv.getAdapter().getItemCount());

        // the membership tile, and the left header icon to all goods
        rv.scrollToPosition(1);
        settle();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(BecomeMemberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_header_left).performClick();
        assertEquals(1, page());
    }

    @Test
    public void homeShowsNoDataOnAnErrorReplyThenALoadMoreShowsTheNextPage() throws Exception {
        // Lets the activity built in start finish its requests before the list endpoint is
        // swapped.
        settle();
        // Keeps the normal handler so that it can be put back after the error reply.
        ShopServer.Endpoint list = server.endpoint("/v1/goods-read/list");
        server.on("/v1/goods-read/list", form -> Issue8Base.noData("系统繁忙"));
        // A second activity is built so that its first page load meets the error reply.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragmentView(HomeFragment.class);
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlNodata).getVisibility());
        server.on("/v1/goods-read/list", list);
        drag(home.findViewById(R.id.xfv), -300);
        settle();
        // The failed page 1 still moves the paging on, so the load more shows page 2's on-sale
        // goods and none of page 1's.
        assertEquals(Arrays.asList("不粘锅", "红茶", "薯片"), names(home.findViewById(R.id.rv)));
    }

    /** Opens the all-goods tab and the given category tab; gives the shown category's goods page. */
    private View allGoods(int tab) throws Exception {
        // Opens all goods first; the category tabs exist only after their request has settled.
        main.findViewById(R.id.navigationAllGood).performClick();
        settle();
        TabLayout tabs = main.findViewById(R.id.tal_allGoos);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        settle();
        ViewPager pager = main.findViewById(R.id.vp_allGoods);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void allGoodsShowsCategoryTabsSecondLevelsAndTheirGoods() throws Exception {
        View all = allGoods(0);
        TabLayout tabs = main.findViewById(R.id.tal_allGoos);
        // Three tabs: a local first one for everything, then the categories from the server.
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("日用", tabs.getTabAt(2).getText());
        // the local first tab: every category, goods off sale included
        assertEquals(Arrays.asList("坚果礼盒", "牛肉干", "绿茶", "洗衣液"), names(all.findViewById(R.id.rv)));

        // a first level: its second levels, the first one chosen
        View food = allGoods(1);
        RecyclerView second = main.findViewById(R.id.rvCategorySecond);
        // Choosing a first-level category lists its two second levels.
        assertEquals(2, second.getAdapter().getItemCount());
        TextView drinks = (TextView) second.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("饮料", drinks.getText().toString());
        assertEquals(Arrays.asList("坚果礼盒", "牛肉干", "薯片"), names(food.findViewById(R.id.rv)));
        // Clicking a second level colours it with textGreenV2 and reloads the list with only its
        // goods.
        drinks.performClick();
        settle();
        assertEquals(main.getResources().getColor(R.color.textGreenV2), drinks.getCurrentTextColor());
        assertEquals(Arrays.asList("绿茶", "红茶"), names(food.findViewById(R.id.rv)));
    }

    private void search(String text) throws Exception {
        EditText search = main.findViewById(R.id.etSearch);
        // Sends a full ENTER down and up after setting the text, then waits for the reply.
        search.setText(text);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    @Test
    public void searchByNameShowsResultsInTheFirstTabOrTheNoDataView() throws Exception {
        allGoods(1);
        search("茶");
        TabLayout tabs = main.findViewById(R.id.tal_allGoos);
        // A search switches back to the first tab even when it starts from a category tab.
        assertEquals(0, tabs.getSelectedTabPosition());
        // Selecting tab 0 again returns the first tab's page view, where the results are shown.
        View first = allGoods(0);
        assertEquals(Arrays.asList("绿茶", "红茶"), names(first.findViewById(R.id.rv)));

        search("手机");
        // An empty result hides the list and shows the no-data view.
        assertEquals(View.VISIBLE, first.findViewById(R.id.rlNodata).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rv).getVisibility());

        // a new search starts from page 1 with load more on again, also after a load more
        RecyclerView rv = first.findViewById(R.id.rv);
        for (int i = 0; i < 2; i++) {
            // An empty search lists page 1 of all goods; the second round follows a load more, so
            // it checks that the search resets paging to page 1.
            search("");
            assertEquals(Arrays.asList("坚果礼盒", "牛肉干", "绿茶", "洗衣液"), names(rv));
            drag(first.findViewById(R.id.xfv), -300);
            settle();
            assertEquals(Arrays.asList("坚果礼盒", "牛肉干", "绿茶", "洗衣液", "不粘锅", "菜刀", "红茶", "薯片"), names(rv));
        }
    }

    @Test
    public void sortingByPriceOrSalesTogglesAscendingAndDescending() throws Exception {
        View food = allGoods(1);
        RecyclerView rv = food.findViewById(R.id.rv);
        // Expected orders after each click: price twice, then sales twice; the second click on the
        // same header reverses the first.
        String[][] orders = {{"薯片", "牛肉干", "坚果礼盒"}, {"坚果礼盒", "牛肉干", "薯片"},
                {"牛肉干", "坚果礼盒", "薯片"}, {"薯片", "坚果礼盒", "牛肉干"}};
        for (int i = 0; i < 4; i++) {
            // Rounds i = 0 and 1 click the price header, and rounds 2 and 3 click the sales
            // header.
            food.findViewById(i < 2 ? R.id.rlPrice : R.id.rlSale).performClick();
            settle();
            assertEquals(Arrays.asList(orders[i]), names(rv));
        }
        int green = main.getResources().getColor(R.color.textGreenV2);
        // Sales was clicked last, so its label is green and the price label is not.
        assertEquals(green, ((TextView) food.findViewById(R.id.tvSale1)).getCurrentTextColor());
        assertTrue(green != ((TextView) food.findViewById(R.id.tvPrice1)).getCurrentTextColor());

        // after a load more, a sort replaces the list with the sorted page 1
        View all = allGoods(0);
        RecyclerView allRows = all.findViewById(R.id.rv);
        assertEquals(4, names(allRows).size());
        drag(all.findViewById(R.id.xfv), -300);
        settle();
        assertEquals(8, names(allRows).size());
        all.findViewById(R.id.rlPrice).performClick();
        settle();
        // The sort drops the 8 loaded rows and shows 4 rows, including goods that were not on the
        // unsorted page 1, so the sort covers all goods before paging.
        assertEquals(Arrays.asList("薯片", "绿茶", "纸巾", "牛肉干"), names(allRows));
    }

    @Test
    public void allGoodsAsksAFailedPageAgainSurvivesAnErrorReplyAndShowsAnEmptyRefreshAsEmpty() throws Exception {
        View all = allGoods(0);
        RecyclerView rv = all.findViewById(R.id.rv);
        View refresh = all.findViewById(R.id.xfv);
        assertEquals(4, names(rv).size());
        // A host under the reserved .invalid domain cannot resolve, so this load more fails and
        // the list keeps its 4 rows.
        ApiConfig.baseUrl = "http://shop.invalid";
        drag(refresh, -300);
        settle();
        ApiConfig.baseUrl = server.baseUrl();
        assertEquals(4, names(rv).size());
        // With the URL restored, the next pull-up asks for the failed page again, so page 2
        // follows page 1 without a gap.
        drag(refresh, -300);
        settle();
        assertEquals(Arrays.asList("坚果礼盒", "牛肉干", "绿茶", "洗衣液", "不粘锅", "菜刀", "红茶", "薯片"), names(rv));

        ShopServer.Endpoint list = server.endpoint("/v1/goods-read/list");
        server.on("/v1/goods-read/list", form -> Issue8Base.noData("系统繁忙"));
        // An error reply to a load more leaves the 8 loaded rows in place.
        drag(refresh, -300);
        settle();
        assertEquals(8, names(rv).size());
        server.on("/v1/goods-read/list", list);
        // With the store emptied, the refresh gets an empty page 1, which must show the no-data
        // view and hide the list.
        server.store.goods.clear();
        // The list is scrolled to the top first, because a pull-down refreshes only from there.
        rv.scrollToPosition(0);
        settle();
        drag(refresh, 400);
        settle();
        assertEquals(View.VISIBLE, all.findViewById(R.id.rlNodata).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void backTwiceLeavesTheAppTheFirstPressOnlyHints() throws Exception {
        // Sleeps 1.6 s of real time so the first press below is not taken as the second of a pair.
        Thread.sleep(1600);
        // the second press ends the process: the test's guard turns that into an exception
        System.setSecurityManager(new SecurityManager() {
            // checkPermission is left empty so that installing the manager and removing it in
            // finally are allowed; only checkExit refuses.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
            // an interval of 0 ms counts as a first press: a warm JVM can press twice within one ms
            Thread.sleep(5);
            main.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            // The message shows that the second press called System.exit(0).
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so that later tests in the same JVM run without the guard.
            System.setSecurityManager(null);
        }
        // Before exiting, the second press started an intent with the home category.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
