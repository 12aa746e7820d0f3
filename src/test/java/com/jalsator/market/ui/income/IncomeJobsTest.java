/*
 * Drives the income screen against the shared team-money base. One extra order is booked for an
 * area A member, the screen is opened from the host, and the test waits until data has arrived. It
 * then reads the two area totals and remains, and the four bonus rows. Each row is compared as
 * name, total and today's amount joined by spaces, so a wrong value in any column fails with the
 * whole row shown.
 */
package com.jalsator.market.ui.income;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.jalsator.market.Issue10TeamMoneyBase;
import com.jalsator.market.R;

import java.math.BigDecimal;

import org.junit.Test;

import shopstub.MoneyApi;

public class IncomeJobsTest extends Issue10TeamMoneyBase {

    /**
     * The id must belong to a TextView, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void areaTotalsRemainsAndAwardsComputedFromTheTeamsOrders() throws Exception {
        // test03 (area A below test01, introduced by test01) pays an order today.
        MoneyApi.book(server.store, 3, 0, "3", new BigDecimal("-100"), "1", "订单");
        IncomeActivity.start(host, "");
        IncomeActivity income = next(host, IncomeActivity.class).get();
        // Values arrive asynchronously, so the looper is idled until the first bonus name has text
        // before any field is read.
        idle(() -> text(income, R.id.tvName1).length() > 0);
        assertEquals("总计400", text(income, R.id.tvTotalA));
        assertEquals("剩余200", text(income, R.id.tvRemainA));
        assertEquals("总计200", text(income, R.id.tvTotalB));
        assertEquals("剩余0", text(income, R.id.tvRemainB));
        int[][] rows = {{R.id.tvName1, R.id.tvTotal1, R.id.tvToday1}, {R.id.tvName2, R.id.tvTotal2, R.id.tvToday2},
                {R.id.tvName3, R.id.tvTotal3, R.id.tvToday3}, {R.id.tvName4, R.id.tvTotal4, R.id.tvToday4}};
        String[] want = {"推荐奖 60 10", "对碰奖 20 0", "提货佣金 30 0", "转让收入 0 0"};
        for (int i = 0; i < 4; i++) {
            assertEquals(want[i], text(income, rows[i][0]) + " " + text(income, rows[i][1]) + " " + text(income, rows[i][2]));
        }
    }
}
