/*
 * Drives the waiting-members and admin-list screens against ShopServer's store. The first test
 * pages and searches the waiting list in WaitManageActivity, opens one member in MyManageActivity,
 * picks an admin in ManageListActivity and places the member, then checks the stored user. The
 * other tests swap the wait and admin endpoints' handlers to fail, refuse or return nothing, and
 * check that the screens still show the right rows afterwards. PersonFragment.selectedTab is
 * static state that decides which admin tab the pager opens on, so the test that sets it puts it
 * back to 0.
 */
package com.jalsator.market.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.Issue10TeamMoneyBase;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;
import com.jalsator.market.ui.main.fragment.PersonFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;
import shopstub.ShopStore;

public class ManageJobsTest extends Issue10TeamMoneyBase {

    @Test
    public void waitingMembersPageAndSearchThenOneIsPlacedUnderTheChosenAdmin() throws Exception {
        WaitManageActivity.start(host, "");
        WaitManageActivity wait = next(host, WaitManageActivity.class).get();
        RecyclerView rv = wait.findViewById(R.id.rv);
        // The first page gives 4 rows and the load more below adds 1, so the waiting members span
        // two pages.
        idle(() -> rows(rv) == 4);
        ((XRefreshView) wait.findViewById(R.id.xfv)).notifyLoadMore();
        idle(() -> rows(rv) == 5);
        EditText search = wait.findViewById(R.id.etSearch);
        search.setText("冯九");
        // A whole Enter press, down then up, is sent so the search runs whichever of the two
        // events the field reacts to.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(() -> rows(rv) == 1);
        // With one row left, position 0 is the searched member, and tapping it starts
        // MyManageActivity for them.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        ActivityController<MyManageActivity> mc = next(wait, MyManageActivity.class);
        MyManageActivity my = mc.get();
        // Member code "100009" belongs to the user at store index 8, the one checked once
        // placement is done.
        assertEquals("100009", ((TextView) my.findViewById(R.id.tvMemberCode)).getText().toString());
        // Placing before any admin is chosen only raises a dialog; no placement reaches the store.
        my.findViewById(R.id.ivA).performClick();
        Dialog noAdmin = ShadowDialog.getLatestDialog();
        assertEquals("请选择管理员", ((TextView) noAdmin.findViewById(R.id.tvMessage)).getText().toString());
        noAdmin.findViewById(R.id.tvOk).performClick();

        PersonFragment.selectedTab = 3; // the user last looked at the 协作 orders: the pager's last tab (B区) shows
        my.findViewById(R.id.ivManager).performClick();
        ManageListActivity list = next(my, ManageListActivity.class).get();
        ViewPager vp = list.findViewById(R.id.vp);
        // The admin rows live in the fragment of the pager's current page, which is reached
        // through the pager's adapter.
        RecyclerView admins = ((ManageListVpAdapter) vp.getAdapter()).getFragment(vp.getCurrentItem()).getView().findViewById(R.id.rv);
        idle(() -> rows(admins) == 2);
        assertEquals("王三", ((TextView) admins.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
        admins.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing an admin finishes the list screen at once, with no confirmation.
        assertTrue(list.isFinishing());
        // The chosen admin's name is read only after the manage screen is paused and resumed,
        // where it picks up the choice.
        mc.pause().resume();
        assertEquals("王三", ((TextView) my.findViewById(R.id.tvNameManager)).getText().toString());
        // The static tab is reset so that later tests start on the first tab.
        PersonFragment.selectedTab = 0;

        my.findViewById(R.id.ivB).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定放在B吗？", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        // The right button confirms; the screen then sends the placement and finishes once the
        // reply comes.
        confirm.findViewById(R.id.tvBtnRight).performClick();
        idle(my::isFinishing);
        assertEquals("放置成功", ShadowToast.getTextOfLatestToast());
        ShopStore.User placed = server.store.users.get(8);
        // parent_id 3 is the chosen admin, and area "2" is how a placement in B is stored.
        assertEquals(3, placed.parent_id);
        assertEquals("2", placed.area);
    }

    @Test
    public void waitingListThroughAFailedLoadMoreSearchesARefusalAndAnEmptyRefresh() throws Exception {
        server.store.users.get(8).role = null; // 冯九 (page 2) has no role
        // The original handler is kept so that it can be put back, and requests go through the
        // one-element array, which is read on every request, so the test can change the answer
        // between steps.
        ShopServer.Endpoint wait = server.endpoint("/v1/user-read/wait");
        ShopServer.Endpoint[] answer = {wait};
        server.on("/v1/user-read/wait", f -> answer[0].handle(f));
        WaitManageActivity.start(host, "");
        WaitManageActivity a = next(host, WaitManageActivity.class).get();
        RecyclerView rv = a.findViewById(R.id.rv);
        XRefreshView xfv = a.findViewById(R.id.xfv);
        EditText search = a.findViewById(R.id.etSearch);
        idle(() -> rows(rv) == 4);
        // a load more that fails (HTTP 500) is asked again by the next pull up
        answer[0] = f -> { answer[0] = wait; throw new IllegalStateException("down"); };
        // The wait ends either when the retry has already added the fifth row or when more(xfv)
        // holds.
        idle(() -> rows(rv) == 5 || more(xfv));
        // a search after a load more loads page 1 anew: none found shows the no-data view, and the
        // next search loads more again
        enter(search, "无此人");
        idle(() -> a.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        // An empty search goes back to page 1 of the full list, so 4 rows and then a load more to
        // 5.
        enter(search, "");
        idle(() -> rows(rv) == 4);
        idle(() -> rows(rv) == 5 || more(xfv));
        // a refresh refused with no data part shows the server's message; an empty refresh empties the list
        answer[0] = f -> Issue8Base.noData("登录已过期");
        // setAutoRefresh(true) starts a pull-down refresh, as a user's pull would.
        xfv.setAutoRefresh(true);
        idle(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        answer[0] = f -> ShopServer.ok(new ArrayList<>());
        xfv.setAutoRefresh(true);
        idle(() -> rows(rv) == 0);
        // The real handler returns so the search below finds the member once more.
        answer[0] = wait;
        enter(search, "冯九");
        idle(() -> rows(rv) == 1);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("100009", ((TextView) next(a, MyManageActivity.class).get().findViewById(R.id.tvMemberCode)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h900dp") // every row and the footer on screen
    public void theShownWaitingListTakesASearchAndAReturnToIt() throws Exception {
        WaitManageActivity.start(host, "");
        // visible() lays the screen out, so rows get view holders; without it
        // findViewHolderForAdapterPosition stays null.
        ActivityController<WaitManageActivity> wc = next(host, WaitManageActivity.class).visible();
        RecyclerView rv = wc.get().findViewById(R.id.rv);
        // This waits until the fourth row is bound, which means the first page is on screen.
        idle(() -> rv.findViewHolderForAdapterPosition(3) != null);
        enter(wc.get().findViewById(R.id.etSearch), "周六");
        idle(() -> rows(rv) == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        // A row's name cell joins the account name and the member code in brackets.
        assertEquals("test06（100006)", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
        // test06 is placed meanwhile (set on the server, as MyManageActivity would); coming back shows the search without it
        server.store.users.get(5).parent_id = 3;
        // On resume the screen reloads with the search text still in place, so the member placed
        // meanwhile drops out and the no-data view shows.
        wc.pause().resume();
        idle(() -> wc.get().findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(rv));
    }

    @Test
    public void adminListShowsARefusedFirstPageAndTakesTheNextPage() throws Exception {
        // Roles are cleared on every user so the admin rows do not depend on them.
        for (ShopStore.User u : server.store.users) {
            u.role = null;
        }
        ShopServer.Endpoint admins = server.endpoint("/v1/user-read/admin");
        // Page 1 is refused with a message; any other page is served as page 1 by the real
        // handler, so the load more after the refusal still brings rows.
        server.on("/v1/user-read/admin", f -> {
            if ("1".equals(f.get("page"))) {
                return Issue8Base.noData("登录已过期");
            }
            f.fields.put("page", Collections.singletonList("1")); // page 2 holds the admins
            return admins.handle(f);
        });
        // The list is started with a null extra.
        ManageListActivity.start(host, null);
        ManageListActivity list = next(host, ManageListActivity.class).get();
        ViewPager vp = list.findViewById(R.id.vp);
        View tab = ((ManageListVpAdapter) vp.getAdapter()).getFragment(vp.getCurrentItem()).getView();
        RecyclerView rv = tab.findViewById(R.id.rv);
        idle(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        ((XRefreshView) tab.findViewById(R.id.xrv)).notifyLoadMore();
        idle(() -> rows(rv) == 2);
        // The activity is never made visible, so rv is laid out by hand to give position 0 a view
        // holder.
        rv.layout(0, 0, 1000, 3000);
        assertEquals("王三", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
    }
}
