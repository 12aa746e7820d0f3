/*
 * Shows a payment confirmation screen, built entirely in code, where the user types a six-digit
 * SMS code and confirms the order. onCreate reads the order number, amount and phone from the
 * launching intent, builds the view tree, and starts a 60-second resend countdown. Clicks on back,
 * resend, pay and the message dialog's confirm button all arrive in onClick, which tells them
 * apart by comparing the clicked view with the stored fields. Resending and confirming hand tasks
 * to HttpRequestManager after a network check, and a result of 1002 from a launched activity is
 * forwarded to this activity's caller before it finishes.
 */
package com.melrafen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrafen.bean.PayOrder;
import com.melrafen.bean.SerializableMap;
import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.NetworkUtils;
import com.melrafen.fastpay.NoNetworkTips;
import com.melrafen.fastpay.ScreenUtils;

import java.util.Map;

import com.melrafen.http.HttpRequestManager;

public class BindCheckCodeInputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of SMS sends so far; it starts at 1 and only resendSms raises it.
     */
    int sendCount = 1;
    Handler handler = new BindCheckCodeHandler(this);

    /**
     * Created during field initialisation, before onCreate runs, and attached to codeInput in
     * initView.
     */
    private TextWatcher textWatcher = new CodeTextWatcher(this);

    /**
     * Replaced by every showDialog call, so onClick only recognises the confirm button of the
     * newest dialog.
     */
    private TextView dialogConfirmButton;
    Button resendButton;
    Button payButton;
    private AlertDialog dialog;
    EditText codeInput;
    private ImageView backButton;

    PayOrder orderInfo;
    private int screenWidth;
    /**
     * Created in initView with a 60000 ms total and a 1000 ms step, so it stays null until
     * initView has run.
     */
    private ResendCountdownTimer countDownTimer;
    /**
     * Holds the raw number from the intent until initView overwrites it with the masked form.
     */
    private String phone;

    private void checkSmsCode() {
        // Called from the pay click after the progress dialog is shown. With no network (type -1)
        // this branch closes that dialog itself and shows the no-network tip; otherwise a
        // CheckCodeConfirmPayTask for this activity goes to HttpRequestManager.
        if (NetworkUtils.getNetworkType(this) == -1) {// 判断网路是否可用,如果不可用
            DialogUtil.dismissProgress();
            NoNetworkTips.show(this);
        } else {// 网络可用

                HttpRequestManager.getInstance().execute(new CheckCodeConfirmPayTask(this));

        }

    }

    private void resendSms() {
        // The count rises before the ResendSmsTask is queued, so the limit check in onClick
        // already includes a resend whose request has not finished.
        sendCount++;
        DebugLog.log("BindCheckCodeInputActivity sendSms() 重发post前 " + sendCount);
        HttpRequestManager.getInstance().execute(new ResendSmsTask(this));
    }

    private void initData() {

        // Precondition: the intent must carry extras holding a SerializableMap under "map".
        // Without extras or without that entry, the lookups below fail with a
        // NullPointerException. Missing order_no or total_fee keys are stored as null.
        this.orderInfo = new PayOrder();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        phone = intent.getStringExtra("phone");
        SerializableMap m = (SerializableMap) b.get("map");
        Map<String, String> tempMap = m.getMap();
        this.orderInfo.setOrderNo(tempMap.get("order_no"));
        this.orderInfo.setTotalFee(tempMap.get("total_fee"));

        DebugLog.log("BindCheckCodeInputActivity initData() map的订单号|金额: "
                + tempMap.get("order_no") + tempMap.get("total_fee"));

    }

    /**
     * Must run after initData, because it masks the phone value that initData reads.
     */
    private void initView() {
        // The x value is kept in screenWidth and later divided into fractions for the code row and
        // the dialog divider.
        screenWidth = ScreenUtils.getScreenSize(this).x;

        LinearLayout rootView = new LinearLayout(this);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.parseColor("#F1F3F5"));

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50)));
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(Color.parseColor("#323236"));

        titleBar.setGravity(Gravity.CENTER_VERTICAL);

        backButton = new ImageView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(dp2px(this, 50),
                dp2px(this, 50));

        backButton.setLayoutParams(layoutParams);
        backButton.setImageDrawable(AssetImages.loadAsset(this, "backArrow.png"));
        backButton.setPadding(dp2px(this, 14), 0, dp2px(this, 7), 0);
        backButton.setOnClickListener(this);

        TextView cashier = new TextView(this);
        cashier.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        cashier.setText("融宝收银台");
        cashier.setTextSize(20);
        cashier.setTextColor(Color.WHITE);
        cashier.setHeight(dp2px(this, 44));
        cashier.setPadding(0, 0, dp2px(this, 45), 0);
        cashier.setGravity(Gravity.CENTER);

        titleBar.addView(backButton);
        titleBar.addView(cashier);
        rootView.addView(titleBar);

        LinearLayout smsTip = new LinearLayout(this);
        smsTip.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        smsTip.setOrientation(LinearLayout.HORIZONTAL);

        smsTip.setPadding(dp2px(this, 20), dp2px(this, 10), dp2px(this, 10),
                dp2px(this, 10));

        TextView smsTipText = new TextView(this);
        smsTipText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Keeps the first three and last four characters, so "12345678901" becomes "123****8901".
        // phone must be non-null and at least four characters long, or substring throws; below
        // seven characters the two kept parts overlap.
        phone = phone.substring(0, 3) + "****" + phone.substring(phone.length()-4,phone.length());

        // Html.fromHtml turns the two font tags into colour spans, so the prompt shows in grey and
        // the masked number in orange.
        smsTipText.setText(Html
                .fromHtml("<font color='#9C9E9F'>为了保障您的用卡安全，本次交易需要短信确认，验证码已发送至手机</font>"
                        + "<font color='#FE7417'>" + phone + "</font>"));
        smsTipText.setTextSize(14);
        smsTipText.setTextColor(Color.BLACK);

        smsTipText.setGravity(Gravity.CENTER_VERTICAL);

        smsTip.addView(smsTipText);
        rootView.addView(smsTip);

        TextView smsTipDivider = new TextView(this);

        smsTipDivider.setHeight(dp2px(this, 0.75f));
        smsTipDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));

        rootView.addView(smsTipDivider);

        LinearLayout smsCodeRL = new LinearLayout(this);
        smsCodeRL.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        smsCodeRL.setOrientation(LinearLayout.HORIZONTAL);

        smsCodeRL.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView codeTitle = new TextView(this);
        codeTitle.setLayoutParams(textViewLayoutParams);
        codeTitle.setText("验证码");
        codeTitle.setTextSize(13);
        codeTitle.setTextColor(Color.BLACK);
        // Code row widths are fractions of the screen: 3/20 for the title and 3/8 each for the
        // input and the resend button. At 1080 px that gives 162, 405 and 405 px, before margins
        // and the divider.
        codeTitle.setWidth(screenWidth * 3 / 20);
        codeTitle.setGravity(Gravity.CENTER_VERTICAL);
        codeTitle.setPadding(dp2px(this, 10), 0, 0, 0);

        LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        codeInput = new EditText(this);
        codeInput.setLayoutParams(etLayoutParams);
        etLayoutParams.setMargins(dp2px(this, 7), 0, dp2px(this, 40), 0);
        codeInput.setHint("输入验证码");
        codeInput.setTextSize(13);

        // Caps input at six characters; the pay check rejects anything shorter.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        codeInput.setFilters(filters);

        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        codeInput.setTextColor(Color.BLACK);
        codeInput.setWidth(screenWidth * 3 / 8);
        codeInput.setHeight(dp2px(this, 50));
        codeInput.setBackgroundResource(0);
        codeInput.setGravity(Gravity.CENTER_VERTICAL);

        codeInput.addTextChangedListener(textWatcher);

        // A bar 0.75 dp wide and 24 dp tall that serves as the vertical separator between the
        // input and the resend button.
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
                dp2px(this, 0.75f), dp2px(this, 24));
        tvLayoutParams.setMargins(dp2px(this, 10), dp2px(this, 3), dp2px(this, 10), 0);
        TextView resendDivider = new TextView(this);
        resendDivider.setLayoutParams(tvLayoutParams);
        resendDivider.setTextSize(16);
        resendDivider.setBackgroundColor(Color.parseColor("#DADADA"));
        resendDivider.setGravity(Gravity.CENTER_VERTICAL);

        resendButton = new Button(this);

        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        resendButton.setLayoutParams(btnLayoutParams);
        // The label matches the 60000 ms countdown created a few lines below.
        resendButton.setText("(60)秒后重发");
        resendButton.setTextColor(Color.parseColor("#939393"));
        resendButton.setWidth(screenWidth * 3 / 8);
        resendButton.setTextSize(11);
        resendButton.setPadding(0, 0, 0, 0);
        countDownTimer = new ResendCountdownTimer(this, 60000L, 1000L);
        resendButton.setBackgroundColor(Color.WHITE);
        resendButton.setHeight(dp2px(this, 50));
        resendButton.setGravity(Gravity.CENTER_VERTICAL);

        resendButton.setOnClickListener(this);

        TextView codeRowDivider = new TextView(this);

        codeRowDivider.setHeight(dp2px(this, 0.75f));
        codeRowDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));

        smsCodeRL.addView(codeTitle);
        smsCodeRL.addView(codeInput);
        smsCodeRL.addView(resendDivider);

        smsCodeRL.addView(resendButton);
        rootView.addView(smsCodeRL);

        rootView.addView(codeRowDivider);

        payButton = new Button(this);

        LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this, 43));

        payButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        payButtonParams.setMargins(dp2px(this, 20), dp2px(this, 20),
                dp2px(this, 20), 0);
        payButton.setLayoutParams(payButtonParams);
        payButton.setBackgroundColor(Color.parseColor("#B3CDE9"));
        payButton.setText("确认支付");
        payButton.setTextSize(14);
        payButton.setTextColor(Color.WHITE);
        payButton.setOnClickListener(this);

        rootView.addView(payButton);

        RelativeLayout bottomRL = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        TextView bottomTv2 = createTipView();

        RelativeLayout.LayoutParams bottomTv2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The three tips stack upward from the bottom by id. bottomTv4 (id 300) sits at the
        // parent's bottom, bottomTv3 (id 200) sits above it, and bottomTv2 sits above bottomTv3.
        // Changing either setId value breaks the ABOVE rule that refers to it.
        bottomTv2Params.addRule(RelativeLayout.ABOVE, 200);
        bottomTv2Params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bottomTv2.setText("融宝支付是央行颁发支付牌照的第三方支付公司。");

        TextView bottomTv3 = createTipView();
        bottomTv3.setId(200);
        RelativeLayout.LayoutParams bottomTv3Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomTv3Params.addRule(RelativeLayout.ABOVE, 300);
        bottomTv3Params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bottomTv3.setText("融宝收银台通过短信验证码、指纹收集等多重手段确保支付安全。");

        TextView bottomTv4 = createTipView();
        bottomTv4.setId(300);
        RelativeLayout.LayoutParams bottomTv4Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomTv4Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomTv4Params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bottomTv4.setText("Copyright©2015融宝支付");
        bottomTv4.setPadding(0, 0, 0, dp2px(this, 5));

        bottomRL.addView(bottomTv2, bottomTv2Params);
        bottomRL.addView(bottomTv3, bottomTv3Params);
        bottomRL.addView(bottomTv4, bottomTv4Params);

        rootView.addView(bottomRL, rlLayoutParams);

        // The whole tree is built in code; no layout resource is inflated.
        setContentView(rootView);

    }

    // 生成一个提示文字的TextView
    public TextView createTipView() {
        // Gives the three footer lines a shared look of grey 8sp text; callers set the text, id
        // and position.
        TextView tv = new TextView(this);
        tv.setTextColor(Color.parseColor("#919395"));
        tv.setTextSize(8);
        return tv;
    }

    // 显示消息的Dialog
    public void showDialog(String title, String msg) {
        LinearLayout dialogView = new LinearLayout(this);
        dialogView.setOrientation(LinearLayout.VERTICAL);

        TextView titleTV = new TextView(this);

        // The same params object is given to both titleTV and msgTV.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        titleTV.setLayoutParams(layoutParams);
        titleTV.setText(title);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTextSize(15f);
        titleTV.setPadding(dp2px(this, 10), dp2px(this, 20), dp2px(this, 10),
                dp2px(this, 20));

        dialogView.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleBelowTV = new TextView(this);
        // The divider spans the screen width minus 10 dp.
        titleBelowTV.setWidth(screenWidth - dp2px(this, 10));
        titleBelowTV.setHeight(dp2px(this, 0.75f));
        titleBelowTV.setBackgroundColor(Color.parseColor("#D1D3D5"));

        // A null title drops both the title text and its divider, leaving only the message and the
        // confirm button.
        if (title != null) {
            dialogView.addView(titleTV);
            dialogView.addView(titleBelowTV);
        }

        TextView msgTV = new TextView(this);

        msgTV.setLayoutParams(layoutParams);
        msgTV.setText(msg);
        msgTV.setTextSize(13f);
        msgTV.setPadding(dp2px(this, 10), dp2px(this, 10),
                dp2px(this, 10), dp2px(this, 10));
        dialogView.addView(msgTV);

        dialogView.setGravity(Gravity.CENTER_VERTICAL);

        dialogConfirmButton = new TextView(this);

        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this, 50));

        dialogConfirmButton.setText("确定");
        dialogConfirmButton.setLayoutParams(btnLayoutParams);
        dialogConfirmButton.setTextSize(17);
        dialogConfirmButton.setTextColor(Color.WHITE);
        dialogConfirmButton.setBackgroundColor(Color.parseColor("#398DEE"));
        dialogConfirmButton.setGravity(Gravity.CENTER);
        dialogConfirmButton.setOnClickListener(this);
        dialogView.addView(dialogConfirmButton);

        // The dialog is not cancelable, so back presses and outside touches leave it open; only
        // the confirm button closes it, through onClick.
        dialog = new AlertDialog.Builder(this)
                .setView(dialogView).setCancelable(false)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1002 is relayed: it becomes this activity's result with the same data,
        // and the screen closes. Any other result leaves the screen open.
        if (resultCode == 1002) {
            setResult(resultCode, data);
            finish();
        }

    }

    // 监听器
    @Override
    public void onClick(View v) {

        // Matching is by identity against the stored views. dialogConfirmButton is null until
        // showDialog runs, so no click can match it before then.
        if (v == backButton) {
            finish();
        } else if (v == resendButton) {
            if (NetworkUtils.getNetworkType(this) == -1) {// 判断网路是否可用,如果不可用
                NoNetworkTips.show(this);
            } else {// 网络可用
                // With sendCount starting at 1, clicks at counts 1 and 2 restart the countdown and
                // resend. From 3 on, only the over-limit toast appears, so at most two resends
                // happen.
                if (sendCount < 3) {
                    countDownTimer.start();
                    resendSms();
                } else {
                    Toast.makeText(this, "短信发送次数超限", Toast.LENGTH_SHORT).show();

                }

            }
        } else if (v == payButton) {

            // Rejects an empty field or fewer than six characters; together with the length
            // filter, the code must be exactly six digits.
            if ((TextUtils.isEmpty(codeInput.getText()))
                    || (codeInput.getText().toString().length() < 6)) {
                Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            } else {
                // Progress is shown before checkSmsCode runs. That method closes it again when
                // there is no network, and onPause closes it when the screen leaves the
                // foreground.
                DialogUtil.showProgress(this, false);
                checkSmsCode();
            }

        } else if (v == dialogConfirmButton) {
            dialog.dismiss();
        }

    }

    /**
     * Converts dp to pixels using the display density, adding 0.5 before truncation so the result
     * rounds to the nearest pixel. For example, 0.75 dp at density 2.0 gives 1.5 + 0.5 = 2 px, and
     * 50 dp at density 3.0 gives 150.5, which truncates to 150 px.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Order matters: initData sets phone, initView masks it and creates countDownTimer, and
        // only then can the timer be started.
        initData();
        initView();

        countDownTimer.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log("BindCheckCodeInputActivity onPause()");
        // Closes any progress dialog left over from a pay request when the screen goes to the
        // background.
        DialogUtil.dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
