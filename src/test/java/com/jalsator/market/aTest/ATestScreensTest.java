/*
 * Drives two demo screens against the local shop server set up by the inherited base. Opening
 * ActivityTest makes the app log in, and the server records that as a new token on its first user.
 * TestActivity's first pager tab loads its admin rows from the server, and a pull-up on it ends
 * with the footer's all-loaded hint. Each test sets shared static state (the first user's login
 * fields, PersonFragment.selectedTab) before the screen is built.
 */
package com.jalsator.market.aTest;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.Issue10TeamMoneyBase;
import com.jalsator.market.R;
import com.jalsator.market.aTest.tab_fragment_pager_recyclerview_pullup.TestActivity;
import com.jalsator.market.aTest.tab_fragment_pager_recyclerview_pullup.TestFPAdapter;
import com.jalsator.market.ui.main.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopstub.ShopStore;

/** Issue 13: the demo screens, started by their intents, against the shop server on this machine. */
public class ATestScreensTest extends Issue10TeamMoneyBase {

    @Test
    public void activityTestLogsTheTestUserInOnOpen() throws Exception {
        // The first user's login name and password are changed on the server, so the login the
        // screen sends is checked against these values.
        ShopStore.User u = server.store.users.get(0);
        u.login_name = "test_user";
        u.password = "YOUR_PASSWORD";
        Robolectric.buildActivity(ActivityTest.class).setup();
        idle(() -> !"token-test01".equals(u.token)); // the server's login gave it a new token
        Thread.sleep(300); // its answer reaches the app (which shows nothing of it) before the server stops
    }

    @Test
    public void testActivityListsTheAdminsOfATabAndAPullUpEndsInAllLoaded() throws Exception {
        PersonFragment.selectedTab = 3; // the 协作 orders were opened last: past this pager's two tabs
        TestActivity.start(host, null);
        TestActivity a = next(host, TestActivity.class).get();
        // selectedTab is static and outlives this test, so it goes back to 0 as soon as the screen
        // has started.
        PersonFragment.selectedTab = 0;
        ViewPager vp = a.findViewById(R.id.vp);
        View page = ((TestFPAdapter) vp.getAdapter()).getFragment(0).getView();
        RecyclerView rv = page.findViewById(R.id.rv);
        idle(() -> rows(rv) == 2);
        assertEquals("test03", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
        View xrv = page.findViewById(R.id.xrv);
        long t = SystemClock.uptimeMillis();
        // One pointer, every event stamped with the same time, goes down at y 300, moves to 200
        // and then 100, and lifts there: a 200 px upward drag at x 100 on the refresh view, which
        // asks it to load more.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            xrv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        TextView hint = ((BaseRecyclerAdapter<?>) rv.getAdapter()).getCustomLoadMoreView().findViewById(R.id.xrefreshview_footer_hint_textview);
        idle(() -> a.getString(R.string.xrefreshview_footer_hint_complete).equals(hint.getText().toString()));
        // The load-more ended with the all-loaded hint and brought no rows, so the count stays at
        // 2.
        assertEquals(2, rows(rv));
    }
}
