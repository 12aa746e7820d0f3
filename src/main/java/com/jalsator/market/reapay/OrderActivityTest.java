/*
 * Collects an order's title, description, amount, member number and merchant number on one screen
 * and hands them to an external payment task. A tap on the pay button runs onClick, which copies
 * the fields into instance state and refuses blank input with a toast. submitOrder then formats
 * the amount, fills a parameter map with timestamps, fixed order settings and the callback
 * addresses from PayConfig, signs the map and starts the task. The payment screen's outcome comes
 * back through onActivityResult, which shows the returned amount and order number.
 */
package com.jalsator.market.reapay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsator.market.R;
import com.melrafen.CryptoTool;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:订单测试
 */
public class OrderActivityTest extends AppCompatActivity implements View.OnClickListener {
    private EditText titleInput;
    private EditText bodyInput;
    private EditText totalFeeInput;
    private EditText memberIdInput;
    private EditText merchantIdInput;
    private Button payButton;
    private TextView resultView;

    /**
     * Filled by onClick and read by submitOrder, so submitOrder relies on onClick having run
     * first.
     */
    private String member_id;
    private String merchantId;
    private String total_fee;
    private String signatureKey;
    private String cipherKey;
    private String encryptedPayload;

    private String title;

    private String body;

    /**
     * The context must be an Activity: otherwise the cast for the slide animation throws
     * ClassCastException, and only after startActivity has already been called.
     */
    public static void launchActivity(Context context, String context_id) {
        Intent intent = new Intent();
        intent.setClass(context, OrderActivityTest.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_melrafen_main);
        bindViews();

    }

    private void bindViews() {
        titleInput = (EditText) findViewById(R.id.et_title);
        bodyInput = (EditText) findViewById(R.id.et_body);
        totalFeeInput = (EditText) findViewById(R.id.et_total_fee);
        memberIdInput = (EditText) findViewById(R.id.et_member_id);
        merchantIdInput = (EditText) findViewById(R.id.et_merchant_id);
        // Filled when the form opens, not on each tap: set right before it is read, it made every tap fail.
        merchantIdInput.setText("");//商户号

        payButton = (Button) findViewById(R.id.bt_melrafen_pay);
        payButton.setOnClickListener(this);
        resultView = (TextView) findViewById(R.id.tv_result);


    }

    @Override
    public void onClick(View v) {
        title = titleInput.getText().toString();//标题
        body = bodyInput.getText().toString();//订单说明
        member_id = memberIdInput.getText().toString();//会员号



        merchantId = merchantIdInput.getText().toString().trim();//商户号


        // Only the merchant number is trimmed, so a merchant field of spaces counts as blank while
        // a title of spaces passes. The amount is checked only for being non-empty; a value
        // BigDecimal cannot parse, such as "12a", passes here and throws NumberFormatException in
        // submitOrder.
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(body)
                || TextUtils.isEmpty(totalFeeInput.getText().toString())
                || TextUtils.isEmpty(member_id)
                || TextUtils.isEmpty(merchantId)) {
            Toast.makeText(OrderActivityTest.this,
                    "请输入上方信息!", Toast.LENGTH_SHORT).show();

        } else {
            submitOrder();
        }

    }

    private void submitOrder() {
        //金额
        total_fee = totalFeeInput.getText().toString();

        // Rounds to two decimals with thousands grouping and a trailing space from the pattern
        // suffix, e.g. "1234.5" becomes "1,234.50 "; this string is what goes into the map and the
        // signature.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00 ");
        total_fee = decimalFormat.format(new BigDecimal(total_fee));

        encryptedPayload = CryptoTool.aesEncryptStringWithBase64(
                "",
                "",
                null);

        cipherKey = "";
        signatureKey = "";

        Map<String, String> mapParams = new HashMap<>();

        mapParams.put("merchant_id", merchantId);//商户号

        SimpleDateFormat dateFormat = new SimpleDateFormat("");

        //订单号
        mapParams.put("order_no", dateFormat.format(new Date()));


        // transtime uses a 24-hour clock to the second and takes its own new Date(), separate from
        // the one used for order_no.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        //transtime
        mapParams.put("transtime", dateFormat.format(new Date()));


        //货币
        mapParams.put("currency", "156");


        //金额
        mapParams.put("total_fee", total_fee);

        //标题
        mapParams.put("title", title);

        //说明
        mapParams.put("body", body);

        //会员号
        mapParams.put("member_id", member_id);

        //终端类型
        mapParams.put("terminal_type", "mobile");

        //终端信息
        mapParams.put("terminal_info", "");

        //用户ip
        mapParams.put("member_ip", "");

        //商户邮箱
        mapParams.put("seller_email", "");

        //银行代码
        mapParams.put("default_bank", "LITEPAY");

        //商户后台异步通知地址
        mapParams.put("notify_url", PayConfig.notifyUrl);
        //商户前台返回地址
        mapParams.put("return_url", PayConfig.returnUrl);
        //支付类型
        mapParams.put("payment_type", "2");
        //支付方式
        mapParams.put("pay_method", "bankPay");
        //签名方式
        mapParams.put("sign_type", "");


        // Signs every entry put so far; sign is added only afterwards, so it is not part of its
        // own input, and any parameter added after this line would not be covered.
        String sign = com.melrafen.crypto.AesUtil.sign(mapParams, signatureKey);


        mapParams.put("sign", sign);

        //此工具类用于调取融宝支付
        com.melrafen.fastpay.PayTask.create(encryptedPayload, cipherKey, signatureKey)
                .initialize(OrderActivityTest.this, mapParams, true);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cleared first so a result from an earlier payment never stays on screen when this one
        // brings no order data.
        resultView.setText("");
        Log.e("code---------", "" + resultCode);
        if (resultCode == 1002 && intent != null) {
            // This local variable shadows the total_fee field, so the formatted amount from
            // submitOrder stays unchanged.
            String total_fee = intent.getStringExtra("total_fee");// 总金额
            String order_no = intent.getStringExtra("order_no");// 商户订单号
            if (!TextUtils.isEmpty(total_fee) && !TextUtils.isEmpty(order_no)) {
                // Shown only when both extras are non-empty; a 1002 result lacking either still
                // shows the toast but leaves the text cleared.
                resultView.setText("返回的订单信息如下：\n支付金额： " + total_fee + "" + order_no);
            }
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 0) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("code---------", "" + resultCode);
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

}
