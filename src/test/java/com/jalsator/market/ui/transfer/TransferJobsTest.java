/*
 * UI tests for the member transfer screens, run against Robolectric shadows. Each test opens the
 * transfer list from the host activity, drives the list, form and search views, and checks both
 * the text shown and the balances in the shop server's store, read through MoneyApi. detail opens
 * the form from the list and waits for its balance to load, and send only fills and submits it, so
 * a test calls detail first and then waits on a toast or on the form finishing. listWith books
 * transfers into the store before the list starts, so the first load already sees them. Tests that
 * break page 1 replace the endpoint before the list starts and pass other pages to the saved
 * handler.
 */
package com.jalsator.market.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.Issue10TeamMoneyBase;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopstub.MoneyApi;
import shopstub.ShopServer;

public class TransferJobsTest extends Issue10TeamMoneyBase {

    /**
     * Clicks the list's button, takes the form it started, and waits until the remaining-balance
     * text is filled, so callers can read the balance at once.
     */
    private TransferDetailActivity detail(TransferListActivity list) throws Exception {
        list.findViewById(R.id.btn).performClick();
        TransferDetailActivity d = next(list, TransferDetailActivity.class).get();
        TextView remain = d.findViewById(R.id.tv_transferDetailRemain);
        idle(() -> remain.getText().length() > 0);
        return d;
    }

    /**
     * Fills member code, amount and a fixed note, then submits without waiting; each caller waits
     * on the toast or on the form finishing.
     */
    private void send(TransferDetailActivity d, String code, String count) {
        ((EditText) d.findViewById(R.id.et_transferDetailMemberCode)).setText(code);
        ((EditText) d.findViewById(R.id.et_transferDetailCount)).setText(count);
        ((EditText) d.findViewById(R.id.et_transferDetailNote)).setText("谢谢");
        d.findViewById(R.id.btn_transferDetail).performClick();
    }

    @Test
    public void transferMovesMoneyFromTheNamedCurrencyAndIsListedAndSearched() throws Exception {
        TransferListActivity.start(host, "");
        ActivityController<TransferListActivity> lc = next(host, TransferListActivity.class);
        TransferListActivity list = lc.get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Before any transfer the list shows its no-data view.
        idle(() -> list.findViewById(R.id.rlNodata).isShown());

        TransferDetailActivity d = detail(list);
        TextView remain = d.findViewById(R.id.tv_transferDetailRemain);
        // The form first shows 500.00, the balance that the last assertion of this test ties to
        // currency "4" of member 1.
        assertEquals("￥500.00", remain.getText().toString());
        // Choosing the second option switches to the 1000.00 balance, and the 20 sent next comes
        // out of it: 1000.00 - 20 = 980.00 left in currency "3".
        d.findViewById(R.id.ck_transferDetail2).performClick();
        assertEquals("￥1000.00", remain.getText().toString());
        send(d, "100002", "20");
        idle(d::isFinishing);
        assertEquals("转让成功", ShadowToast.getTextOfLatestToast());
        assertEquals("980.00", MoneyApi.balance(server.store, 1, "3").toPlainString());
        // The receiver ends at 120.00, so the 20 was added to 100.00, while the sender's currency
        // "4" stays at 500.00.
        assertEquals("120.00", MoneyApi.balance(server.store, 2, "3").toPlainString());
        assertEquals("500.00", MoneyApi.balance(server.store, 1, "4").toPlainString());

        // Pausing and resuming the list makes it load again, and the new transfer is its only row.
        lc.pause().resume();
        idle(() -> rows(rv) == 1);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        assertEquals("转让人:张一(100001)", ((TextView) row.itemView.findViewById(R.id.tvNameFrom)).getText().toString());
        assertEquals("接收人: 李二(100002)", ((TextView) row.itemView.findViewById(R.id.tvNameTo)).getText().toString());
        EditText search = list.findViewById(R.id.etSearch);
        // The search is sent by the enter key's ACTION_UP; a name on neither side of the transfer
        // leaves no rows and brings back the no-data view.
        search.setText("王三");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(() -> list.findViewById(R.id.rlNodata).isShown());
        assertEquals(0, rows(rv));
    }

    @Test
    public void unknownCodeOrShortBalanceShowsTheServersMessageAndStays() throws Exception {
        TransferListActivity.start(host, "");
        TransferListActivity list = next(host, TransferListActivity.class).get();
        TransferDetailActivity d = detail(list);
        send(d, "999999", "20");
        // An unknown member code is refused with the server's own message.
        idle(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // 500.01 is one cent above the 500.00 balance of the default currency, so the server
        // refuses it as well.
        send(d, "100002", "500.01");
        idle(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal closes the form or changes currency "4".
        assertFalse(d.isFinishing());
        assertEquals("500.00", MoneyApi.balance(server.store, 1, "4").toPlainString());
    }

    /** Transfers from test01 to test02, one yuan each. */
    private TransferListActivity listWith(int transfers) throws Exception {
        for (int i = 0; i < transfers; i++) {
            // Each booking takes one yuan from member 1 for member 2 in currency "3", with a note
            // that numbers it.
            MoneyApi.book(server.store, 1, 2, "3", BigDecimal.ONE.negate(), "3", "第" + i);
        }
        TransferListActivity.start(host, "");
        return next(host, TransferListActivity.class).get();
    }

    @Test
    public void pullDownWithATypedNameFindingNoneShowsNoOldRows() throws Exception {
        TransferListActivity list = listWith(1);
        RecyclerView rv = list.findViewById(R.id.rv);
        // Once the single booking is listed, a name is typed without pressing enter and a
        // pull-down refresh is started; the refresh uses the typed name and must clear the old row
        // rather than keep it beside an empty result.
        idle(() -> rows(rv) == 1);
        ((EditText) list.findViewById(R.id.etSearch)).setText("王三");
        ((XRefreshView) list.findViewById(R.id.xfv)).setAutoRefresh(true);
        idle(() -> list.findViewById(R.id.rlNodata).isShown());
        assertEquals(0, rows(rv));
    }

    @Test
    public void scrollingWhileASearchIsUnderwayKeepsTheListWhole() throws Exception {
        TransferListActivity list = listWith(10);
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waiting for laid-out children as well lets scrollBy actually move the list.
        idle(() -> rows(rv) == 10 && rv.getChildCount() > 0);
        EditText search = list.findViewById(R.id.etSearch);
        search.setText("李二");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Scrolling 2000 pixels while the search reply is outstanding can start a load-more; the
        // list must still end with the 10 matching rows, neither doubled nor cut.
        rv.scrollBy(0, 2000);
        idle(() -> rows(rv) == 10);
    }

    @Test
    public void anErrorWithoutDataOnPageOneShowsNoDataAndALoadMoreThenShowsPageTwo() throws Exception {
        // The original handler is kept so the override can pass every page except page 1 through
        // to it.
        ShopServer.Endpoint attorn = server.endpoint("/v1/trade-log-read/attorn");
        server.on("/v1/trade-log-read/attorn", f -> "1".equals(f.get("page"))
                ? Issue8Base.noData("请先登录") : attorn.handle(f));
        TransferListActivity list = listWith(12);
        RecyclerView rv = list.findViewById(R.id.rv);
        idle(() -> list.findViewById(R.id.rlNodata).isShown());
        ((XRefreshView) list.findViewById(R.id.xfv)).notifyLoadMore();
        // Page two of the 12 bookings shows 2 rows, which matches pages of 10 rows: 12 - 10 = 2.
        idle(() -> rows(rv) == 2);
    }
}
