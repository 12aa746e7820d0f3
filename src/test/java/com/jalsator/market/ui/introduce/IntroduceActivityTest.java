/*
 * Exercises the screen that lists users registered with the logged-in user's invitation code,
 * against the stub shop server of the base class. With test03..test09 seeded, page 1 gives 4 rows
 * and a load more gives 7. A pull down reloads page 1, and a search reloads from page 1 too. The
 * third case routes the list endpoint through a one-element array, so an answer can replace itself
 * mid-run. This covers a refused page, a thrown failure, searches and an empty refresh.
 */
package com.jalsator.market.ui.introduce;

import static com.jalsator.market.Issue10TeamMoneyBase.enter;
import static com.jalsator.market.Issue10TeamMoneyBase.more;
import static com.jalsator.market.Issue8Base.noData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.Issue7Base;
import com.jalsator.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import shopstub.ShopServer;
import shopstub.ShopStore;

@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest extends Issue7Base {

    /**
     * Sends one touch event at x 100 and the given y straight to the view, with down time 0 and
     * the current uptime as event time. Down, move and up with growing y make a downward drag.
     */
    private static void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void listsUsersRegisteredWithMyCodeWithSearchRefreshAndLoadMore() throws Exception {
        // Seeded: test03..test09 registered with test01's code.
        login("test01");
        IntroduceActivity a = Robolectric.buildActivity(IntroduceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroduceActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        IntroduceAdapterRv rows = (IntroduceAdapterRv) rv.getAdapter();
        waitFor(() -> rows.getAdapterItemCount() == 4);
        // Gives the recycler a size so that it creates view holders; without a layout,
        // findViewHolderForAdapterPosition has nothing to return.
        rv.layout(0, 0, 1000, 3000);
        // Position 1 is the second row of page 1, which is test04 in the seeded order.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("test04（100004)", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("金卡会员", ((TextView) row.findViewById(R.id.tvCard)).getText().toString());
        // seeded create_time 1530040000 (Unix seconds), shown as a date in the server's time zone
        assertTrue(((TextView) row.findViewById(R.id.tvTime)).getText().toString().matches("创建时间: 2018-06-2\\d \\d\\d:\\d\\d:40"));

        XRefreshView xfv = a.findViewById(R.id.xfv);
        xfv.notifyLoadMore();
        waitFor(() -> rows.getAdapterItemCount() == 7);

        // A new registration with test01's code shows after a pull down (page 1 again) and a load more.
        ShopStore.User u = new ShopStore.User();
        u.login_name = "test10";
        u.invitation_code = "100010";
        u.role = "0";
        u.referee_id = 1;
        // create_time holds Unix seconds as a string, so the millisecond clock is divided by 1000.
        u.create_time = "" + System.currentTimeMillis() / 1000;
        server.store.users.add(u);
        touch(xfv, MotionEvent.ACTION_DOWN, 10);
        touch(xfv, MotionEvent.ACTION_MOVE, 400);
        touch(xfv, MotionEvent.ACTION_UP, 800);
        // The pull down replaces the seven rows with page 1 again, so the count falls back to 4;
        // the next load more then reaches 8, counting test10.
        waitFor(() -> rows.getAdapterItemCount() == 4);
        xfv.notifyLoadMore();
        waitFor(() -> rows.getAdapterItemCount() == 8);

        EditText search = a.findViewById(R.id.etSearch);
        search.setText("王三");
        // The search is sent on the Enter key's up event, not on each change of text.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows.getAdapterItemCount() == 1);
    }

    @Test
    @Config(qualifiers = "h900dp") // every row and the footer on screen
    public void aSearchOnTheShownListShowsTheFoundRows() throws Exception {
        login("test01");
        IntroduceActivity a = Robolectric.buildActivity(IntroduceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroduceActivity.class)).setup().visible().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        // With the h900dp qualifier and visible(), every row of page 1 is laid out, so a holder at
        // position 3 means the first page has loaded and been bound.
        waitFor(() -> rv.findViewHolderForAdapterPosition(3) != null);
        enter(a.findViewById(R.id.etSearch), "周六");
        // Both conditions are needed, because the adapter count changes before the recycler
        // rebinds, and the name is read from the holder at position 0.
        waitFor(() -> ((IntroduceAdapterRv) rv.getAdapter()).getAdapterItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("test06（100006)", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void listThroughARefusedFirstPageAFailedLoadMoreSearchesAndAnEmptyRefresh() throws Exception {
        login("test01");
        // Index 8 is the ninth seeded user, test09, whose row is bound later with a null role.
        server.store.users.get(8).role = null; // test09 (page 2) has no role
        // Keeps the real list handler so that a swapped answer can hand control back to it.
        ShopServer.Endpoint users = server.endpoint("/v1/user-read/list");
        // A one-element array lets the lambdas below change the current answer, even from inside
        // an answer that is running.
        ShopServer.Endpoint[] answer = {f -> noData("请先登录")};
        server.on("/v1/user-read/list", f -> answer[0].handle(f));
        IntroduceActivity a = Robolectric.buildActivity(IntroduceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroduceActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        IntroduceAdapterRv rows = (IntroduceAdapterRv) rv.getAdapter();
        XRefreshView xfv = a.findViewById(R.id.xfv);
        EditText search = a.findViewById(R.id.etSearch);
        // page 1 refused with no data part: the message shows; a load more failing (HTTP 500) is
        // asked again by the next pull up, and its page becomes the list
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The next request restores the real handler and then throws, so only that one request
        // fails and the following pull up gets real pages.
        answer[0] = f -> { answer[0] = users; throw new IllegalStateException("down"); };
        // Either outcome is accepted, three rows or the state that more checks, because which
        // comes first depends on timing.
        waitFor(() -> rows.getAdapterItemCount() == 3 || more(xfv));
        rv.layout(0, 0, 1000, 3000); // binds test09's row
        // setAutoRefresh(true) starts a refresh as a pull down would, reloading page 1 through the
        // real handler.
        xfv.setAutoRefresh(true);
        waitFor(() -> rows.getAdapterItemCount() == 4);
        waitFor(() -> rows.getAdapterItemCount() == 7 || more(xfv));
        // a search after a load more loads page 1 anew: none found shows the no-data view, and the
        // next search loads more again
        enter(search, "无此人");
        waitFor(() -> a.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        // An empty search brings back the full list from page 1, so a load more can follow again.
        enter(search, "");
        waitFor(() -> rows.getAdapterItemCount() == 4);
        waitFor(() -> rows.getAdapterItemCount() == 7 || more(xfv));
        // a refresh refused with no data part shows the server's message; an empty refresh empties the list
        answer[0] = f -> noData("登录已过期");
        xfv.setAutoRefresh(true);
        waitFor(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        // An ok answer with an empty list must clear the rows rather than keep the previous page.
        answer[0] = f -> ShopServer.ok(new ArrayList<>());
        xfv.setAutoRefresh(true);
        waitFor(() -> rows.getAdapterItemCount() == 0);
    }
}
