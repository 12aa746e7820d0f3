package com.jalsator.market.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.Issue10TeamMoneyBase;
import com.jalsator.market.R;
import com.jalsator.market.ui.main.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopStore;

public class ManageJobsTest extends Issue10TeamMoneyBase {

    @Test
    public void waitingMembersPageAndSearchThenOneIsPlacedUnderTheChosenAdmin() throws Exception {
        WaitManageActivity.start(host, "");
        WaitManageActivity wait = next(host, WaitManageActivity.class).get();
        RecyclerView rv = wait.findViewById(R.id.rv);
        idle(() -> rows(rv) == 4);
        ((XRefreshView) wait.findViewById(R.id.xfv)).notifyLoadMore();
        idle(() -> rows(rv) == 5);
        EditText search = wait.findViewById(R.id.etSearch);
        search.setText("冯九");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(() -> rows(rv) == 1);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        ActivityController<MyManageActivity> mc = next(wait, MyManageActivity.class);
        MyManageActivity my = mc.get();
        assertEquals("100009", ((TextView) my.findViewById(R.id.tvMemberCode)).getText().toString());
        my.findViewById(R.id.ivA).performClick();
        Dialog noAdmin = ShadowDialog.getLatestDialog();
        assertEquals("请选择管理员", ((TextView) noAdmin.findViewById(R.id.tvMessage)).getText().toString());
        noAdmin.findViewById(R.id.tvOk).performClick();

        PersonFragment.selectedTab = 3; // the user last looked at the 协作 orders: the pager's last tab (B区) shows
        my.findViewById(R.id.ivManager).performClick();
        ManageListActivity list = next(my, ManageListActivity.class).get();
        ViewPager vp = list.findViewById(R.id.vp);
        RecyclerView admins = ((ManageListVpAdapter) vp.getAdapter()).getFragment(vp.getCurrentItem()).getView().findViewById(R.id.rv);
        idle(() -> rows(admins) == 2);
        assertEquals("王三", ((TextView) admins.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
        admins.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(list.isFinishing());
        mc.pause().resume();
        assertEquals("王三", ((TextView) my.findViewById(R.id.tvNameManager)).getText().toString());
        PersonFragment.selectedTab = 0;

        my.findViewById(R.id.ivB).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定放在B吗？", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.tvBtnRight).performClick();
        idle(my::isFinishing);
        assertEquals("放置成功", ShadowToast.getTextOfLatestToast());
        ShopStore.User placed = server.store.users.get(8);
        assertEquals(3, placed.parent_id);
        assertEquals("2", placed.area);
    }
}
