package com.jalsator.market.ui.introduce;

import static org.junit.Assert.assertEquals;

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

import shopstub.ShopStore;

@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest extends Issue7Base {

    /** A user who registered with the given invitation code. */
    private void registered(int id, String name, String code) {
        ShopStore.User u = new ShopStore.User();
        u.user_id = id;
        u.login_name = name;
        u.invitation_code = "" + (200000 + id);
        u.introducer_code = code;
        u.mobile = "1390000000" + id;
        u.role = "" + id % 4;
        u.create_time = "2018-07-0" + id;
        server.store.users.add(u);
    }

    private static void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void listsUsersRegisteredWithMyCodeWithSearchRefreshAndLoadMore() throws Exception {
        for (int i = 3; i <= 7; i++) {
            registered(i, "user" + i, "100001");
        }
        registered(8, "user8", "100002");
        login("test01");
        IntroduceActivity a = Robolectric.buildActivity(IntroduceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroduceActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() >= 4);
        rv.layout(0, 0, 1000, 3000);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("user3（200003)", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("钻石会员", ((TextView) row.findViewById(R.id.tvCard)).getText().toString());

        XRefreshView xfv = a.findViewById(R.id.xfv);
        xfv.notifyLoadMore();
        waitFor(() -> ((IntroduceAdapterRv) rv.getAdapter()).getAdapterItemCount() == 5);

        // A new registration shows after a pull down.
        registered(9, "user9", "100001");
        touch(xfv, MotionEvent.ACTION_DOWN, 10);
        touch(xfv, MotionEvent.ACTION_MOVE, 400);
        touch(xfv, MotionEvent.ACTION_UP, 800);
        waitFor(() -> ((IntroduceAdapterRv) rv.getAdapter()).getAdapterItemCount() == 4);
        xfv.notifyLoadMore();
        waitFor(() -> ((IntroduceAdapterRv) rv.getAdapter()).getAdapterItemCount() == 6);

        EditText search = a.findViewById(R.id.etSearch);
        search.setText("user5");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> ((IntroduceAdapterRv) rv.getAdapter()).getAdapterItemCount() == 1);
    }
}
