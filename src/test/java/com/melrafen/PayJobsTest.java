/*
 * Robolectric tests of the card-pay flow, from OrderPayActivity through the card-number, bind,
 * SMS-code, bound-card, bank-list, agreement and success screens, with a PayGateway and a
 * ShopServer started for each test. start points the SDK's AgreementConfig.onlineHost and the
 * shop's ApiConfig.baseUrl at the two servers, so screens are opened only after that setup.
 * Screens are chained by next, which waits for the intent a screen started and builds the activity
 * from it, and back hands results up the chain. Tests read the UI through texts, find and
 * dialogShows, and read the gateway's recorded request paths, SMS codes and orders; some point a
 * host at an unreachable port to check the error shown.
 */
package com.melrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.reapay.OrderActivityTest;
import com.jalsator.market.ui.order.OrderPayActivity;

import app.payment.AgreementConfig;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paystub.PayGateway;
import shopstub.ShopServer;

/** The card-pay jobs, from the shop's pay screen through the SDK's screens, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /** The order_no OrderPayActivity sends: its date pattern is blank in the first commit. */
    private static final String NO = "";
    private PayGateway gateway;
    private ShopServer shop;
    private Activity host;

    @Before
    public void start() throws Exception {
        // The gateway starts first and its URL goes into the static SDK setting before any screen
        // reads it; ApiConfig likewise points the shop client at the shop server, as member 1.
        gateway = new PayGateway().start();
        AgreementConfig.onlineHost = gateway.baseUrl();
        shop = new ShopServer().start();
        ApiConfig.userId = 1;
        ApiConfig.baseUrl = shop.baseUrl();
        // A plain activity serves as host: screens are started from it and their intents are read
        // back with next.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Both servers are stopped after every test, whether it passed or failed.
        gateway.stop();
        shop.stop();
    }

    /**
     * Polls done for up to 20 seconds: while it is false the main looper is idled so posted
     * callbacks run, then the thread sleeps 10 ms so background requests can progress; a condition
     * already true returns without idling, and the deadline fails the test with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen that from started, set up from the intent it started. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // peek leaves the intent queued until getNextStartedActivity takes it on the next line;
        // each intent is taken once, so a later call waits for a newer one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the started screen is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume with the intent it was
        // started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Gives parent the result child finished with, as the system does. */
    static void back(Activity child, Activity parent) {
        // The child must already be finishing, so the result it set is final.
        assertTrue(child.isFinishing());
        // Request code 1001 goes to the parent's onActivityResult together with the child's result
        // code and intent.
        shadowOf(parent).callOnActivityResult(1001, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String texts(View v) {
        // Depth-first, children in order, each TextView's text followed by a newline, so a row
        // holding one bank name reads as that name and "\n"; buttons and edit fields count, being
        // TextViews.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog counts, and it must still be showing, so a dismissed one
        // never matches.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The first view under v whose text holds text (or that holds a list). */
    static View find(View v, String text) {
        // A null text finds the first ListView, any other text the first TextView containing it,
        // searching depth-first from v itself; null when nothing matches.
        if (text == null ? v instanceof ListView : v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The user pays a shop order of 1234.5 on OrderPayActivity: pay method currency_id 7, then the pay button. */
    private OrderPayActivity cardPay() throws InterruptedException {
        // Order 12, number "SN12", amount "1234.5", started from host.
        OrderPayActivity.start(host, 12, "SN12", "1234.5");
        OrderPayActivity pay = next(host, OrderPayActivity.class);
        RecyclerView methods = pay.findViewById(R.id.rv);
        // The pay methods load asynchronously; this waits until at least one row is laid out.
        await(() -> methods.getChildCount() > 0);
        // card pay is the 7th pay method (currency_id 7)
        methods.scrollToPosition(6);
        // An explicit layout of 480 by 2000 pixels binds the row at position 6, so
        // findViewHolderForAdapterPosition returns its holder rather than null.
        methods.layout(0, 0, 480, 2000);
        methods.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.cbPay).performClick();
        // The next screen starts asynchronously, so callers take it with next.
        pay.findViewById(R.id.btn_orderPay).performClick();
        return pay;
    }

    private CardNoCheckActivity cardScreen() throws InterruptedException {
        // With no card bound for the member, the pay button leads to the card-number screen.
        return next(cardPay(), CardNoCheckActivity.class);
    }

    static <T extends Activity> T lookUp(CardNoCheckActivity screen, String cardNo, Class<T> type) throws InterruptedException {
        // Types the number, presses next, and waits for the screen the gateway's answer opens,
        // failing when it is of another type.
        screen.cardNoInput.setText(cardNo);
        screen.nextButton.performClick();
        return next(screen, type);
    }

    static BindCheckCodeInputActivity bind(BindDebitCardActivity debit) throws InterruptedException {
        // Fills holder name, ID number and phone, presses next, and waits for the SMS-code screen.
        debit.holderNameInput.setText("张三");
        debit.idCardInput.setText("11010519491231002X");
        debit.phoneInput.setText("13800000000");
        debit.nextButton.performClick();
        return next(debit, BindCheckCodeInputActivity.class);
    }

    @Test
    public void cardPayOpensTheCardNumberScreenWithTheAmountWhenNoCardIsBound() throws Exception {
        CardNoCheckActivity screen = cardScreen();
        // Only the bound-card list is requested before the screen opens.
        assertEquals(Arrays.asList("/fast/bindcard/list"), gateway.requests);
        // "1234.5" is shown as 1,234.50, with grouped thousands and two decimals, after a
        // fullwidth yuan sign and a space.
        assertTrue(texts(screen).contains("\uffe5 1,234.50"));
    }

    @Test
    public void cardNumberIsGroupedCheckedBeforeAnyRequestAndItsTypeChoosesTheBindScreen() throws Exception {
        CardNoCheckActivity screen = cardScreen();
        screen.cardNoInput.setText("622202123456789");
        // Digits are grouped in fours as they are typed, the last group holding the remaining
        // three.
        assertEquals("6222 0212 3456 789", screen.cardNoInput.getText().toString());
        screen.nextButton.performClick();
        // Fifteen digits are refused on the screen itself: the count stays at the single bind-list
        // request.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, gateway.requests.size());

        screen.cardNoInput.setText("6200001234567890");
        screen.nextButton.performClick();
        // This number gets an unsupported-card dialog, and the same screen then takes the next
        // number.
        await(() -> dialogShows("暂不支持该银行卡"));
        BindDebitCardActivity debit = lookUp(screen, "6222021234567890", BindDebitCardActivity.class);
        // The bind screen receives the number without the spaces.
        assertEquals("6222021234567890", debit.cardNo);
        assertTrue(texts(debit).contains("工商银行"));
        lookUp(screen, "6225751234567890", BindCreditCardActivity.class);
    }

    /** What the SDK shows when a request gets no reply, or one it cannot open. */
    private static final String LOST = "网络异常,请稍后再试";
    /** A loopback port where nothing listens: the gateway cannot be reached. */
    private static final String NO_GATEWAY = "http://127.0.0.1:1";

    @Test
    public void lostOrUnreadableRepliesAndACardTypeWithNoBindScreenAreShownOnTheCardScreens() throws Exception {
        // With an unreachable host the first request fails, so the pay screen shows the error
        // toast and starts nothing.
        AgreementConfig.onlineHost = NO_GATEWAY;
        OrderPayActivity pay = cardPay();
        await(() -> LOST.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).peekNextStartedActivity());
        AgreementConfig.onlineHost = gateway.baseUrl();
        // After the host is restored, pressing pay again on the same screen goes on normally.
        pay.findViewById(R.id.btn_orderPay).performClick();
        CardNoCheckActivity screen = next(pay, CardNoCheckActivity.class);

        screen.cardNoInput.setText("6221501234567890");
        screen.nextButton.performClick();
        // A card type without a bind screen shows the unsupported dialog instead of starting a
        // screen.
        await(() -> dialogShows("暂不支持该银行卡"));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // A different secret makes the gateway's replies unreadable to the SDK, so the lookup ends
        // with the network toast.
        gateway.secret = "another secret";
        // Clearing toasts keeps the earlier error toast from satisfying the next wait before the
        // new request ends.
        ShadowToast.reset();
        screen.cardNoInput.setText("6222021234567890");
        screen.nextButton.performClick();
        await(() -> LOST.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void lostGatewayIsShownOnTheBindResendAndPaySteps() throws Exception {
        BindDebitCardActivity debit = lookUp(cardScreen(), "6222021234567890", BindDebitCardActivity.class);
        // Bind, resend and pay use AgreementConfig.host rather than onlineHost, so only those
        // steps lose the gateway.
        AgreementConfig.host = NO_GATEWAY;
        debit.holderNameInput.setText("张三");
        debit.idCardInput.setText("11010519491231002X");
        debit.phoneInput.setText("13800000000");
        debit.nextButton.performClick();
        await(() -> dialogShows(LOST));
        // Dismissing it lets later dialogShows calls match only a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        AgreementConfig.host = gateway.baseUrl();
        BindCheckCodeInputActivity code = bind(debit);

        AgreementConfig.host = NO_GATEWAY;
        // Idling 61 seconds ends the resend countdown so the resend button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        code.resendButton.performClick();
        // The SMS failure toast puts its own prefix before the network message.
        await(() -> ("短信发送失败，" + LOST).equals(ShadowToast.getTextOfLatestToast()));
        // The code comes from the gateway's record for the order, so only the unreachable host can
        // make the pay fail.
        code.codeInput.setText(gateway.smsCode(NO));
        code.payButton.performClick();
        await(() -> dialogShows(LOST));
        assertNull(shadowOf(code).peekNextStartedActivity());
    }

    /** The pay screen of a member with one bound debit card: the bound-card list, its card shown. */
    private BindCardListActivity boundCardList() throws Exception {
        // The card is bound for the member id as a string, so the pay flow finds it and opens the
        // bound-card list.
        gateway.bindCard(String.valueOf(ApiConfig.userId), "6222021234567890", "13800000000");
        BindCardListActivity list = next(cardPay(), BindCardListActivity.class);
        // Waits until the bound card's description has loaded.
        await(() -> list.cardText.getText().length() > 0);
        return list;
    }

    @Test
    public void lostGatewayIsShownOnTheBoundCardScreen() throws Exception {
        BindCardListActivity list = boundCardList();
        AgreementConfig.host = NO_GATEWAY;
        // Both the SMS request and the pay request on this screen go to the unreachable host.
        list.resendButton.performClick();
        await(() -> dialogShows(LOST));
        ShadowDialog.getLatestDialog().dismiss();
        // The host is unreachable, so the value of the code is not what is tested.
        list.codeInput.setText("123456");
        list.payButton.performClick();
        await(() -> dialogShows(LOST));
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    @Test
    public void debitCardBindNeedsTheAgreementAndEveryFieldThenSendsTheSmsCode() throws Exception {
        BindDebitCardActivity debit = lookUp(cardScreen(), "6222021234567890", BindDebitCardActivity.class);
        // Both refusals happen on the screen: the gateway has only the bind-list and card-lookup
        // requests.
        debit.agreeCheckBox.setChecked(false);
        debit.nextButton.performClick();
        assertEquals("请确认同意《支付协议》", ShadowToast.getTextOfLatestToast());
        debit.agreeCheckBox.setChecked(true);
        debit.holderNameInput.setText("张三");
        debit.nextButton.performClick();
        assertEquals("请完整输入上方信息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, gateway.requests.size());

        BindCheckCodeInputActivity code = bind(debit);
        // The phone is shown with its middle four digits masked.
        assertTrue(texts(code).contains("138****0000"));
        // A six-digit SMS code was issued for the order.
        assertEquals(6, gateway.smsCode(NO).length());
    }

    @Test
    public void creditCardBindAlsoNeedsCvv2AndExpiry() throws Exception {
        BindCreditCardActivity credit = lookUp(cardScreen(), "6225751234567890", BindCreditCardActivity.class);
        credit.nameInput.setText("李四");
        credit.idNumberInput.setText("110105194912310021");
        credit.phoneInput.setText("13900001111");
        credit.nextButton.performClick();
        // Without CVV2 and expiry the holder's details are refused in a dialog.
        await(() -> dialogShows("持卡人信息不完整"));
        credit.cvvInput.setText("123");
        credit.expiryInput.setText("1230");
        credit.nextButton.performClick();
        next(credit, BindCheckCodeInputActivity.class);
        // The phone typed on the credit form reaches the gateway's order.
        assertEquals("13900001111", gateway.order(NO).phone);
    }

    @Test
    public void smsCodeLeavesThePaymentUnpaidAndIsResentAtMostTwice() throws Exception {
        BindCheckCodeInputActivity code = bind(lookUp(cardScreen(), "6222021234567890", BindDebitCardActivity.class));
        // Each pass waits out the 61-second countdown, resends, expects the sends left to drop
        // from 1 to 0, and one second later finds the button locked by the new countdown.
        for (String left : new String[] {"1", "0"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(code.resendButton.isClickable());
            code.resendButton.performClick();
            await(() -> ("您还可发送短信" + left + "次").equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(code.resendButton.isClickable());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        code.resendButton.performClick();
        // The third resend is refused at once with a toast, and only the two accepted resends
        // reached /fast/sms.
        assertEquals("短信发送次数超限", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Collections.frequency(gateway.requests, "/fast/sms"));

        code.codeInput.setText(gateway.smsCode(NO));
        code.payButton.performClick();
        // The order is unpaid, so after the code is submitted the status is asked five times on
        // /fast/search before the processing dialog shows.
        await(() -> dialogShows("支付处理中，银行尚未扣款"));
        assertEquals(5, Collections.frequency(gateway.requests, "/fast/search"));
        assertFalse(gateway.order(NO).paid);
        // No success screen follows an unpaid order.
        assertNull(shadowOf(code).peekNextStartedActivity());
    }

    @Test
    public void boundCardPaysWithANewSmsCode() throws Exception {
        BindCardListActivity list = boundCardList();
        // The card is described by bank, card type and the last four digits, 7890.
        assertTrue(list.cardText.getText().toString().startsWith("工商银行储蓄卡(尾号7890)"));
        list.resendButton.performClick();
        // The first send on this screen leaves two more.
        await(() -> "您还可发送短信2次".equals(ShadowToast.getTextOfLatestToast()));
        list.codeInput.setText(gateway.smsCode(NO));
        // Marking the order paid first lets the check after pay find it paid and open the success
        // screen.
        gateway.markPaid(NO);
        list.payButton.performClick();
        assertTrue(texts(next(list, PaymentSuccessActivity.class)).contains("1,234.50"));
    }

    @Test
    public void supportedBanksListDebitThenCreditBanks() throws Exception {
        CardNoCheckActivity screen = cardScreen();
        find(screen, "支持的银行列表").performClick();
        SupportedBankListActivity banks = next(screen, SupportedBankListActivity.class);
        // bankNames stays null until the bank list has loaded.
        await(() -> banks.bankNames != null);
        ListView list = (ListView) find(banks, null);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so rows are read from the
        // wrapped adapter, where position 0 is the first bank and not a header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The debit tab lists two banks, each row's text ending in the newline added by texts.
        assertEquals("工商银行\n建设银行\n", texts(rows.getView(0, null, list)) + texts(rows.getView(1, null, list)));
        find(banks, "信用卡").performClick();
        // The credit tab replaces the rows: a different first bank, and two rows in all.
        await(() -> texts(rows.getView(0, null, list)).equals("招商银行\n"));
        assertEquals(2, rows.getCount());
    }

    @Test
    public void agreementOpensFromTheBindScreen() throws Exception {
        BindDebitCardActivity debit = lookUp(cardScreen(), "6222021234567890", BindDebitCardActivity.class);
        find(debit, "《星付快捷支付服务协议》").performClick();
        MelrafenProtocolActivity protocol = next(debit, MelrafenProtocolActivity.class);
        assertTrue(texts(protocol).contains(AgreementConfig.agreementText));
        // the footer follows the text and covers none of it
        shadowOf(Looper.getMainLooper()).idle();
        View footer = (View) find(protocol, "Copyright").getParent();
        assertTrue(footer.getTop() >= find(protocol, AgreementConfig.agreementText).getBottom());
    }

    @Test
    public void paymentMarkedDoneShowsSuccessAndResult1002GoesBackToOrderPayActivity() throws Exception {
        OrderPayActivity pay = cardPay();
        CardNoCheckActivity screen = next(pay, CardNoCheckActivity.class);
        BindDebitCardActivity debit = lookUp(screen, "6222021234567890", BindDebitCardActivity.class);
        BindCheckCodeInputActivity code = bind(debit);
        code.codeInput.setText(gateway.smsCode(NO));
        // Marking paid before the code is submitted sends the flow straight to the success screen.
        gateway.markPaid(NO);
        code.payButton.performClick();
        PaymentSuccessActivity success = next(code, PaymentSuccessActivity.class);
        assertTrue(texts(success).contains("1,234.50"));
        // Confirming finishes the success screen; each screen's result is then handed to the one
        // that started it, down to the pay screen.
        find(success, "确认并跳转至商户").performClick();
        back(success, code);
        back(code, debit);
        back(debit, screen);
        back(screen, pay);
        // The pay screen toasts the paid amount and closes.
        assertTrue(ShadowToast.showedToast("1,234.50 "));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void merchantTestFormStartsTheSameFlowOnceEveryFieldIsFilled() throws Exception {
        OrderActivityTest.launchActivity(host, null);
        OrderActivityTest form = next(host, OrderActivityTest.class);
        ((EditText) form.findViewById(R.id.et_title)).setText("测试商品");
        ((EditText) form.findViewById(R.id.et_body)).setText("测试描述");
        ((EditText) form.findViewById(R.id.et_total_fee)).setText("0.01");
        ((EditText) form.findViewById(R.id.et_member_id)).setText("m9");
        // With the merchant id still empty the form refuses, and nothing reaches the gateway.
        form.findViewById(R.id.bt_melrafen_pay).performClick();
        assertEquals("请输入上方信息!", ShadowToast.getTextOfLatestToast());
        assertTrue(gateway.requests.isEmpty());
        ((EditText) form.findViewById(R.id.et_merchant_id)).setText("M0001");
        form.findViewById(R.id.bt_melrafen_pay).performClick();
        // Once every field is filled the form opens the same card-number screen, showing the title
        // and the 0.01 amount.
        CardNoCheckActivity screen = next(form, CardNoCheckActivity.class);
        assertTrue(texts(screen).contains("测试商品\n"));
        assertTrue(texts(screen).contains("\uffe5 0.01"));
    }
}
