/*
 * UI tests for withdrawals under Robolectric: the list is opened from the host, its button opens
 * the withdrawal form, and the refusal, the accepted amount, the balance left in the shop server's
 * store and the reloaded list row are checked; a second test makes the list endpoint always fail.
 */
package com.jalsator.market.ui.withDraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.market.Issue10TeamMoneyBase;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;


import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopstub.MoneyApi;
import shopstub.ShopServer;

public class WithDrawJobsTest extends Issue10TeamMoneyBase {

    @Test
    public void withdrawalTakesFromTheBalanceAndIsListedMoreThanTheBalanceIsRefused() throws Exception {
        WithDrawListActivity.start(host, "");
        ActivityController<WithDrawListActivity> lc = next(host, WithDrawListActivity.class);
        WithDrawListActivity list = lc.get();
        // Before any withdrawal the list shows its no-data view.
        idle(() -> list.findViewById(R.id.rlNodata).isShown());
        list.findViewById(R.id.btn).performClick();
        WithDrawActivity w = next(list, WithDrawActivity.class).get();
        TextView allow = w.findViewById(R.id.tv_withDrawAllowCount);
        // The form shows 1000.00 as the amount that can be withdrawn.
        idle(() -> allow.getText().toString().equals("可提现 ￥1000.00"));

        EditText count = w.findViewById(R.id.et_withDrawCount);
        // One cent above that amount is refused with a toast, and the form stays open.
        count.setText("1000.01");
        w.findViewById(R.id.btn_withDraw).performClick();
        idle(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(w.isFinishing());
        // 100 is accepted and the form closes, leaving 1000.00 - 100 = 900.00 in currency "3".
        count.setText("100");
        w.findViewById(R.id.btn_withDraw).performClick();
        idle(w::isFinishing);
        assertEquals("900.00", MoneyApi.balance(server.store, 1, "3").toPlainString());

        // Resuming the list loads it again with the one withdrawal, shown as -100 with the 900.00
        // left after it.
        lc.pause().resume();
        RecyclerView rv = list.findViewById(R.id.rv);
        idle(() -> rows(rv) == 1);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        assertEquals("-100", ((TextView) row.itemView.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("余额: 900.00", ((TextView) row.itemView.findViewById(R.id.tvReMain)).getText().toString());
    }

    @Test
    public void anErrorWithoutDataShowsNoDataAndTheServersMessage() throws Exception {
        // Every request to the list endpoint gets an error without data, and the toast carries the
        // server's message.
        server.on("/v1/extract-cash-read/list", f -> Issue8Base.noData("请先登录"));
        WithDrawListActivity.start(host, "");
        WithDrawListActivity list = next(host, WithDrawListActivity.class).get();
        idle(() -> list.findViewById(R.id.rlNodata).isShown());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
