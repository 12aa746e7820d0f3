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
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrafen.crypto.AesUtil;
import com.melrafen.fastpay.PayTask2;

import app.payment.AgreementConfig;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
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

/** The card-pay jobs through the SDK's screens, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private PayGateway gateway;
    private Activity host;

    @Before
    public void start() throws Exception {
        gateway = new PayGateway().start();
        AgreementConfig.onlineHost = gateway.baseUrl();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        gateway.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen that from started, set up from the intent it started. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Gives parent the result child finished with, as the system does. */
    static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(1001, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String texts(View v) {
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
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The first view under v whose text holds text (or that holds a list). */
    static View find(View v, String text) {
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

    /** Starts card pay as OrderPayActivity does (blank merchant id, keys and sign_type) for an order of 1,234.50. */
    private void pay(String orderNo, String memberId) {
        Map<String, String> map = new HashMap<>();
        map.put("merchant_id", "");
        map.put("order_no", orderNo);
        map.put("total_fee", "1,234.50 ");
        map.put("title", "示例商城商品名");
        map.put("member_id", memberId);
        map.put("sign_type", "");
        map.put("sign", AesUtil.sign(map, ""));
        PayTask2.create(CryptoTool.aesEncryptStringWithBase64("", "", null), "", "").initialize(host, map, true);
    }

    private CardNoCheckActivity cardScreen(String orderNo) throws InterruptedException {
        pay(orderNo, "member-" + orderNo);
        return next(host, CardNoCheckActivity.class);
    }

    static <T extends Activity> T lookUp(CardNoCheckActivity screen, String cardNo, Class<T> type) throws InterruptedException {
        screen.cardNoInput.setText(cardNo);
        screen.nextButton.performClick();
        return next(screen, type);
    }

    static BindCheckCodeInputActivity bind(BindDebitCardActivity debit) throws InterruptedException {
        debit.holderNameInput.setText("张三");
        debit.idCardInput.setText("11010519491231002X");
        debit.phoneInput.setText("13800000000");
        debit.nextButton.performClick();
        return next(debit, BindCheckCodeInputActivity.class);
    }

    @Test
    public void cardPayOpensTheCardNumberScreenWithTheAmountWhenNoCardIsBound() throws Exception {
        CardNoCheckActivity screen = cardScreen("A1");
        assertEquals(Arrays.asList("/fast/bindcard/list"), gateway.requests);
        assertTrue(texts(screen).contains("\uffe5 1,234.50"));
    }

    @Test
    public void cardNumberIsGroupedCheckedBeforeAnyRequestAndItsTypeChoosesTheBindScreen() throws Exception {
        CardNoCheckActivity screen = cardScreen("A2");
        screen.cardNoInput.setText("622202123456789");
        assertEquals("6222 0212 3456 789", screen.cardNoInput.getText().toString());
        screen.nextButton.performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, gateway.requests.size());

        screen.cardNoInput.setText("6200001234567890");
        screen.nextButton.performClick();
        await(() -> dialogShows("暂不支持该银行卡"));
        BindDebitCardActivity debit = lookUp(screen, "6222021234567890", BindDebitCardActivity.class);
        assertEquals("6222021234567890", debit.cardNo);
        assertTrue(texts(debit).contains("工商银行"));
        lookUp(screen, "6225751234567890", BindCreditCardActivity.class);
    }

    @Test
    public void debitCardBindNeedsTheAgreementAndEveryFieldThenSendsTheSmsCode() throws Exception {
        BindDebitCardActivity debit = lookUp(cardScreen("A3"), "6222021234567890", BindDebitCardActivity.class);
        debit.agreeCheckBox.setChecked(false);
        debit.nextButton.performClick();
        assertEquals("请确认同意《支付协议》", ShadowToast.getTextOfLatestToast());
        debit.agreeCheckBox.setChecked(true);
        debit.holderNameInput.setText("张三");
        debit.nextButton.performClick();
        assertEquals("请完整输入上方信息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, gateway.requests.size());

        BindCheckCodeInputActivity code = bind(debit);
        assertTrue(texts(code).contains("138****0000"));
        assertEquals(6, gateway.smsCode("A3").length());
    }

    @Test
    public void creditCardBindAlsoNeedsCvv2AndExpiry() throws Exception {
        BindCreditCardActivity credit = lookUp(cardScreen("A4"), "6225751234567890", BindCreditCardActivity.class);
        credit.nameInput.setText("李四");
        credit.idNumberInput.setText("110105194912310021");
        credit.phoneInput.setText("13900001111");
        credit.nextButton.performClick();
        await(() -> dialogShows("持卡人信息不完整"));
        credit.cvvInput.setText("123");
        credit.expiryInput.setText("1230");
        credit.nextButton.performClick();
        next(credit, BindCheckCodeInputActivity.class);
        assertEquals("13900001111", gateway.order("A4").phone);
    }

    @Test
    public void smsCodeLeavesThePaymentUnpaidAndIsResentAtMostTwice() throws Exception {
        BindCheckCodeInputActivity code = bind(lookUp(cardScreen("A5"), "6222021234567890", BindDebitCardActivity.class));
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
        assertEquals("短信发送次数超限", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Collections.frequency(gateway.requests, "/fast/sms"));

        code.codeInput.setText(gateway.smsCode("A5"));
        code.payButton.performClick();
        await(() -> dialogShows("支付处理中，银行尚未扣款"));
        assertEquals(5, Collections.frequency(gateway.requests, "/fast/search"));
        assertFalse(gateway.order("A5").paid);
        assertNull(shadowOf(code).peekNextStartedActivity());
    }

    @Test
    public void boundCardPaysWithANewSmsCode() throws Exception {
        gateway.bindCard("m6", "6222021234567890", "13800000000");
        pay("A6", "m6");
        BindCardListActivity list = next(host, BindCardListActivity.class);
        await(() -> list.cardText.getText().length() > 0);
        assertTrue(list.cardText.getText().toString().startsWith("工商银行储蓄卡(尾号7890)"));
        list.resendButton.performClick();
        await(() -> "您还可发送短信2次".equals(ShadowToast.getTextOfLatestToast()));
        list.codeInput.setText(gateway.smsCode("A6"));
        gateway.markPaid("A6");
        list.payButton.performClick();
        assertEquals("A6", next(list, PaymentSuccessActivity.class).getIntent().getStringExtra("order_no"));
    }

    @Test
    public void supportedBanksListDebitThenCreditBanks() throws Exception {
        CardNoCheckActivity screen = cardScreen("A7");
        find(screen, "支持的银行列表").performClick();
        SupportedBankListActivity banks = next(screen, SupportedBankListActivity.class);
        await(() -> banks.bankNames != null);
        ListView list = (ListView) find(banks, null);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("工商银行\n建设银行\n", texts(rows.getView(0, null, list)) + texts(rows.getView(1, null, list)));
        find(banks, "信用卡").performClick();
        await(() -> texts(rows.getView(0, null, list)).equals("招商银行\n"));
        assertEquals(2, rows.getCount());
    }

    @Test
    public void agreementOpensFromTheBindScreen() throws Exception {
        BindDebitCardActivity debit = lookUp(cardScreen("A8"), "6222021234567890", BindDebitCardActivity.class);
        find(debit, "《星付快捷支付服务协议》").performClick();
        assertTrue(texts(next(debit, MelrafenProtocolActivity.class)).contains(AgreementConfig.agreementText));
    }

    @Test
    public void paymentMarkedDoneShowsSuccessAndResult1002GoesBackToTheStart() throws Exception {
        CardNoCheckActivity screen = cardScreen("A9");
        BindDebitCardActivity debit = lookUp(screen, "6222021234567890", BindDebitCardActivity.class);
        BindCheckCodeInputActivity code = bind(debit);
        code.codeInput.setText(gateway.smsCode("A9"));
        gateway.markPaid("A9");
        code.payButton.performClick();
        PaymentSuccessActivity success = next(code, PaymentSuccessActivity.class);
        assertTrue(texts(success).contains("1,234.50"));
        find(success, "确认并跳转至商户").performClick();
        back(success, code);
        back(code, debit);
        back(debit, screen);
        assertEquals(1002, shadowOf(screen).getResultCode());
        assertEquals("A9", shadowOf(screen).getResultIntent().getStringExtra("order_no"));
        assertTrue(screen.isFinishing());
    }
}
