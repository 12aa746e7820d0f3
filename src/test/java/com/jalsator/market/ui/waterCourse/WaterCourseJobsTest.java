/*
 * UI tests for the trade-log screen under Robolectric. Bookings are written into the shop server's
 * store, the activity is started from the host, and the first tab's page is read through the pager
 * adapter's fragment. Position 0 of that page's list is a header holding the total, the remaining
 * balance and the date-range query controls, so every row count includes it. pick drives the
 * header's date dialogs, and the second test replaces the list endpoint's page 1 so the no-data
 * view and a later load-more can be checked.
 */
package com.jalsator.market.ui.waterCourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.Issue10TeamMoneyBase;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.MoneyApi;
import shopstub.ShopServer;

public class WaterCourseJobsTest extends Issue10TeamMoneyBase {

    /**
     * Opens the picker for the given header field, sets a date in 2020, confirms, and runs the
     * main looper so the date reaches the field before the next step; the month is zero-based as
     * in DatePicker, so 0 is January and 5 is June.
     */
    private static void pick(View header, int id, int month, int day) {
        header.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2020, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tradeLogOfTheTabsCurrencyWithItsTotalFilteredByTwoDates() throws Exception {
        for (int i = 0; i < 3; i++) {
            MoneyApi.book(server.store, 1, 0, "3", BigDecimal.ONE, "2", "提货");
        }
        WaterCourseActivity.start(host, null);
        WaterCourseActivity flow = next(host, WaterCourseActivity.class).get();
        ViewPager vp = flow.findViewById(R.id.vp);
        View page = ((WaterCourseFPAdapter) vp.getAdapter()).getFragment(0).getView();
        RecyclerView rv = page.findViewById(R.id.rv);
        // The first page holds five rows, the header included.
        idle(() -> rows(rv) == 5);
        View header = rv.findViewHolderForAdapterPosition(0).itemView;
        TextView total = header.findViewById(R.id.tvTotal);
        assertEquals("合计: ￥-66.00", total.getText().toString());
        // 1003.00 is the 1000.00 balance of currency "3" plus the three one-yuan bookings.
        assertEquals("1003.00", ((TextView) header.findViewById(R.id.tvRemain)).getText().toString());
        ((XRefreshView) page.findViewById(R.id.xrv)).notifyLoadMore();
        // A load-more adds one row to the page.
        idle(() -> rows(rv) == 6);

        // Querying before any date is chosen is refused with a toast.
        header.findViewById(R.id.tvQuery).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // January 31 to January 1 puts the end before the start, which is refused.
        pick(header, R.id.tvTimeStart, 0, 31);
        pick(header, R.id.tvTimeEnd, 0, 1);
        header.findViewById(R.id.tvQuery).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        pick(header, R.id.tvTimeStart, 0, 1);
        pick(header, R.id.tvTimeEnd, 0, 31);
        // January 1 to 31 leaves one log row after the header, with a total of 30.00.
        header.findViewById(R.id.tvQuery).performClick();
        idle(() -> rows(rv) == 2);
        assertEquals("合计: ￥30.00", total.getText().toString());
        // The booked row is shown with its trade type by name.
        assertEquals("提货佣金", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTradeType)).getText().toString());

        // a range with no bookings: none of the old rows, the server's total, the query row still there
        pick(header, R.id.tvTimeStart, 5, 1);
        pick(header, R.id.tvTimeEnd, 5, 30);
        header.findViewById(R.id.tvQuery).performClick();
        // Only the header is left, and the list stays visible so the query controls can still be
        // used.
        idle(() -> rows(rv) == 1);
        assertEquals("合计: ￥0", total.getText().toString());
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    @Test
    public void anErrorWithoutDataOnPageOneShowsNoDataAndALoadMoreThenShowsPageTwo() throws Exception {
        // Five bookings give pages after the first something to return.
        for (int i = 0; i < 5; i++) {
            MoneyApi.book(server.store, 1, 0, "3", BigDecimal.ONE, "2", "提货");
        }
        ShopServer.Endpoint log = server.endpoint("/v1/trade-log-read/list");
        // Page 1 fails without data; every other page reaches the handler saved above.
        server.on("/v1/trade-log-read/list", f -> "1".equals(f.get("page"))
                ? Issue8Base.noData("请先登录") : log.handle(f));
        WaterCourseActivity.start(host, null);
        ViewPager vp = next(host, WaterCourseActivity.class).get().findViewById(R.id.vp);
        View page = ((WaterCourseFPAdapter) vp.getAdapter()).getFragment(0).getView();
        RecyclerView rv = page.findViewById(R.id.rv);
        // The failed first page leaves the no-data view showing.
        idle(() -> page.findViewById(R.id.rlNodata).isShown());
        ((XRefreshView) page.findViewById(R.id.xrv)).notifyLoadMore();
        // The load-more then fills the list from page two, whose second position carries a trade
        // type.
        idle(() -> rows(rv) == 4);
        assertEquals("提货佣金", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTradeType)).getText().toString());
    }
}
