/*
 * Lets the user pay an existing order: it shows the order number and amount, loads the user's
 * payment methods into a single-choice list and, on the pay button, sends the payment through the
 * channel matching the chosen currency id. Id 1 fetches a signed order string from the server and
 * runs the Alipay SDK on a worker thread, handing the result back through payHandler. Id 2 fetches
 * prepay data and sends a WeChat PayReq. Id 7 builds and signs a parameter map for a third-party
 * SDK whose result arrives in onActivityResult. Any other id asks the server to pay the order
 * directly. The static order fields must be set through start() before the activity is created.
 */
package com.jalsator.market.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.alipay.AlipayAuthResult;
import com.jalsator.market.alipay.AlipayPayResult;
import com.jalsator.market.app.MyApplication;
import com.jalsator.market.bean.AlipayBean;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.bean.PayListBean;
import com.jalsator.market.bean.WinxinPayBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.event.PersonUpdateEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.ui.main.fragment.CarFragment;
import com.melrafen.CryptoTool;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayActivity extends BaseActivity {

    /**
     * Injected by ButterKnife.bind in onCreate, so none of the bound views may be used before that
     * call.
     */
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tvOrderPayOrderNumber)
    TextView tvOrderNum;
    @BindView(R.id.tvOrderPayTotalPay)
    TextView tvTotalPay;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_orderPay)
    Button btn;

    private OrderPaySelectRvAdapter payMethodAdapter;

    /**
     * Currency id of the checked payment method, set by the item click listener; it stays 0 until
     * the user picks one, and 0 then reaches payOrder as the currency id.
     */
    private int selectedCurrencyId = 0;

    /**
     * Static so that start() can hand the order to the new instance without Intent extras; the
     * values are shared by every instance and outlive it.
     */
    public static int orderId = 0;
    public static String orderAmount = "";
    public static String orderNumber;

    private WinxinPayBean wxPayBean;

    @BindView(R.id.rlLayout)
    RelativeLayout mRelativeLayout;

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so handleMessage runs on the main thread even when the message is posted from the
     * Alipay worker thread.
     */
    @SuppressLint("HandlerLeak") private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by startAlipay with the Map returned by PayTask.payV2; on success the
                // activity closes, otherwise it stays open for another attempt.
                case 1: {
                    @SuppressWarnings("unchecked")
                    AlipayPayResult payResult = new AlipayPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderPayActivity.this, "", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(OrderPayActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Authorisation result; both branches show the auth code, and only the success
                // branch passes the status and result code checks.
                case 2: {
                    @SuppressWarnings("unchecked")
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(OrderPayActivity.this, "" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // 其他状态值则为授权失败
                        Toast.makeText(OrderPayActivity.this, "" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    private String alipayOrderInfo = "";

    /**
     * Stores the order in the static fields before launching, so onCreate reads these values; the
     * context must be an Activity because of the cast used for the slide transition.
     */
    public static void start(Context context, int mOrderId, String mOrderNumber, String mOrderAmount) {
        orderAmount = mOrderAmount;
        orderId = mOrderId;
        orderNumber = mOrderNumber;
        Logger.d("   -----  get order id " + orderId + "    ---- get order number  " + orderNumber);
        Intent intent = new Intent().setClass(context, OrderPayActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);

        // The content stays hidden until initData has wired the views and adapter.
        mRelativeLayout.setVisibility(View.GONE);
        // Starts loading payment methods before initData creates payMethodAdapter; the callback
        // writes its list into that adapter.
        requestPayMethods();

        initData();
    }

    /**
     * Besides showing the message, closes any loading indicator, so error paths that call it also
     * end the loading state.
     */
    @Override public void showToast(String message) {
        ToastUtils.show(message);
        dismissLoading();
    }

    @Override public void setLoadingState(Boolean isShow) {

    }

    @Override public void showConfirmDialog(String message, String textYes, Boolean isLoadingDialog) {

    }

    @Override public void showInfo(String message) {

    }

    @Override public void showDialog(String dialogTitle, String message) {

    }

    @Override protected void initViews() {

    }

    @Override protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);

        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("");
        ivHeaderLeft.setOnClickListener(v -> finish());

        // normalize is applied to the static strings before display, since orderNumber has no
        // default value.
        tvOrderNum.setText(StringUtils2.normalize(orderNumber));

        payMethodAdapter = new OrderPaySelectRvAdapter(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(payMethodAdapter);

        //待支付金额
        tvTotalPay.setText(StringUtils2.currencySymbol() + StringUtils2.formatPrice(StringUtils2.normalize(orderAmount)));

        // Dispatches on the selected currency id: 1 Alipay, 2 WeChat, 7 the third-party SDK, and
        // every other value, including the initial 0, goes to the server-side payOrder.
        btn.setOnClickListener(v -> {
            if(selectedCurrencyId == 1) {
                requestAlipayOrder(orderId + "");
            }else if(selectedCurrencyId == 2) {
                // The WeChat API must be registered with the app id before sendWxPayRequest calls
                // sendReq on it.
                MyApplication.api.registerApp(ApiConfig.wechatAppId);
                requestWxPay(orderId + "");
            }else if (selectedCurrencyId == 7) {
                startMelrafenPay();
            } else {
                payOrder(OrderPayActivity.orderId, selectedCurrencyId);
            }
        });


        payMethodAdapter.setItemOnclickListener(new OrderPaySelectRvAdapter.PayItemClickListener() {
            @Override public void onItemClick(View view, List<PayListBean.DataBean.ListBean> dataBeanList, int position,
                int itemType) {
                // Unused copy of the tapped item.
                PayListBean.DataBean.ListBean temp = dataBeanList.get(position);
                //单选逻辑
                for(int i = 0 ; i < dataBeanList.size(); i++) {
                    if(position == i){
                        dataBeanList.get(i).setCheckBoxSelected(true);
                        selectedCurrencyId = Integer.parseInt(dataBeanList.get(i).getCurrency_id());
                    }else{
                        dataBeanList.get(i).setCheckBoxSelected(false);
                    }
                }

                // Re-submits the same list so the adapter redraws the check boxes.
                payMethodAdapter.setPayList(dataBeanList);
            }
        });

        mRelativeLayout.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    private void requestPayMethods(){
        // Form parameters are a flat list of alternating names and values, here uid followed by
        // its value.
        List<String> params = new ArrayList<>();
        params.add("uid");
        params.add(ApiConfig.userId + "");

        HttpClientUtil.postForm(ApiConfig.currencyListPath, params, new StatusCallback() {
            @Override public void onStatus(int status, String response, int tag) {
                // Status 200 means a response body arrived; body code 0 fills the list, code -1
                // shows the server message, and status 0 shows the response text as an error
                // toast.
                if(status == 200) {
                    PayListBean mPayListBean = new Gson().fromJson(response, PayListBean.class);
                    if (mPayListBean.getCode() == 0){
                        payMethodAdapter.setPayList(mPayListBean.getData().getList());
                    }else if (mPayListBean.getCode() == -1){
                        ToastUtils.show(mPayListBean.getMsg());
                    }
                }else if (status == 0){
                    showToast(response + "");
                }
                dismissLoading();
            }
        });
    }

    private void openOrderDetail(int id) {
        OrderStateDetailActivity.start(this, id + "");
    }


    /**
     * Pays the order on the server with the chosen currency id, sending uid, token, order_id and
     * currency_id as name/value pairs.
     */
    private void payOrder(int orderId, int currencyId) {
        List<String> list = new ArrayList<>();
        list.add("uid");
        list.add(ApiConfig.userId + "");
        list.add("token");
        list.add(ApiConfig.token + "");

        list.add("order_id");
        list.add(orderId + "");

        list.add("currency_id");
        list.add(currencyId + "");

        HttpClientUtil.postForm(ApiConfig.orderPayPath, list, new StatusCallback() {

            @Override public void onStatus(int status, String response, int tag) {
                if (status == 200){
                    MessgeBean messgeBean = new Gson().fromJson(response, MessgeBean.class);
                    // On success the activity closes first, then the cart is told to refresh, a
                    // PersonUpdateEvent is broadcast and the order detail screen opens; the server
                    // message is shown whatever the code.
                    if (messgeBean.getCode() == 0){
                        finish();
                        CarFragment.postRefreshEvent();
                        EventBus.getDefault().post(new PersonUpdateEvent(PersonUpdateEvent.EVENT_TAG));
                        openOrderDetail(orderId);
                    }else if (messgeBean.getCode() == -1){
                    }
                    ToastUtils.show(messgeBean.getMsg());
                } else if (status == 0){
                    showToast(response + "");
                }
                dismissLoading();
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and only the
     * result Map goes back to the main thread as a message with what = 1.
     */
    private void startAlipay(final String orderInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);   //设置当前活动的Activity实例
    }

    private void requestAlipayOrder(String  orderId) {
        List<String> list = new ArrayList<>();
        list.add("order_id");
        list.add(orderId);
        list.add("uid");
        list.add(ApiConfig.userId + "");
        list.add("token");
        list.add(ApiConfig.token);
        HttpClientUtil.postForm(ApiConfig.alipayPath, list, new StatusCallback() {
            @Override public void onStatus(int status, String response, int tag) {
                if (status == 200){
                    AlipayBean alipayBean = new Gson().fromJson(response,
                        AlipayBean.class);
                    // Alipay starts only when the response carries an order string; the string is
                    // also kept in alipayOrderInfo.
                    if (alipayBean != null && alipayBean.getData() != null && alipayBean.getData().getList() != null){
                        alipayOrderInfo = alipayBean.getData().getList();
                        startAlipay(StringUtils2.normalize(alipayOrderInfo));
                    }

                    // The code check runs after the start attempt, so code -1 only adds a toast
                    // with the server message.
                    if (alipayBean.getCode() == 0){

                    }else if (alipayBean.getCode() == -1){
                        ToastUtils.show(alipayBean.getMsg());
                    }

                    } else if (status == 0){
                    showToast(response + "");
                }
                dismissLoading();
            }
        });
    }

    /**
     * Builds the third-party SDK's order map and starts its payment UI with this activity.
     */
    private void startMelrafenPay() {
        // The trailing space in the pattern is a literal suffix, so a formatted price of "1234.5"
        // becomes "1,234.50 "; the BigDecimal constructor throws NumberFormatException if the
        // formatted price is not a plain number.
        DecimalFormat myformat=new DecimalFormat("#,##0.00 ");
        String s = myformat.format(new java.math.BigDecimal(StringUtils2.formatPrice(StringUtils2.normalize(orderAmount))));

        Map<String, String> map = new HashMap<>();
        //商户号
        map.put("merchant_id", "");
        //商户分配的唯一订单号
        map.put("order_no", new SimpleDateFormat("").format(new Date()));

        // Transaction time of the request, taken from the device clock in local time.
        map.put("transtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        //币种，156人民币
        map.put("currency", "156");
        //金额, 单位元
        map.put("total_fee", s);
        //订单名称
        map.put("title", "示例商城商品名");
        //订单描述
        map.put("body", "示例商城商品描述");
        //用户在商户方的唯一标识
        map.put("member_id", ApiConfig.userId + "");
        //终端类型
        map.put("terminal_type", "mobile");
        //终端ip
        map.put("terminal_info", "");
        //用户ip
        map.put("member_ip", "");
        //卖家邮箱
        map.put("seller_email", "");
        //默认支付渠道
        map.put("default_bank", "LITEPAY");
        //异步通知地址
        map.put("notify_url", "http://testapi.melrafen.com/notify?idx=124");
        //web方式跳转商户页面地址
        map.put("return_url", "http://192.168.0.173:8080/return");

        //支付方式
        map.put("payment_type", "2");
        map.put("pay_method", "bankPay");

        map.put("sign_type", "");

        // The signature is computed over the map before "sign" is put in, so the sign field never
        // covers itself; any field added after this line is left out of the signature.
        String sign = com.melrafen.crypto.AesUtil.sign(map, "");
        map.put("sign", sign);

        String encrypted = CryptoTool.aesEncryptStringWithBase64("",
            "", null);

        com.melrafen.fastpay.PayTask.create(encrypted, "", "")
            .initialize(this, map, true);
    }


    /**
     * Handles the third-party SDK's result: 1002 with data shows the returned total_fee and
     * order_no and closes, 0 shows a single toast, and anything else, including 1002 with null
     * data, is logged and toasted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("code---------",resultCode + "");

        /**
         * 该值为1002时为支付成功
         */
        if (resultCode == 1002 && data != null) {
            ToastUtils.show(data.getStringExtra("total_fee")+ "" + ""+ data.getStringExtra("order_no"));
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finish();
        } else if (resultCode == 0) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }else {
            Log.e("code---------",resultCode + "");
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }




    /*********************微信支付*****************************/
    private void requestWxPay(String orderId) {
        List<String> list = new ArrayList<>();

        list.add("order_id");
        list.add(orderId);
        list.add("uid");
        list.add(ApiConfig.userId + "");
        list.add("token");
        list.add(ApiConfig.token);
        HttpClientUtil.postForm(ApiConfig.wechatPath, list, new StatusCallback() {
            @Override public void onStatus(int status, String response, int tag) {
                if (status == 200){
                    wxPayBean = new Gson().fromJson(response, WinxinPayBean.class);
                    if (wxPayBean.getCode() == 0){
                        // The request is sent and the activity closes right away, so the payment
                        // outcome is not handled in this class.
                        if (wxPayBean != null && wxPayBean.getData() != null && wxPayBean.getData().getList() != null){
                            sendWxPayRequest(wxPayBean.getData().getList());
                            finish();
                        }
                    }else if (wxPayBean.getCode() == -1){
                        ToastUtils.show(wxPayBean.getMsg());
                    }
                } else if (status == 0){
                    showToast(response + "");
                }
                dismissLoading();
            }
        });
    }

    /**
     * Copies the server's prepay fields one to one into a PayReq and hands it to the registered
     * WeChat API.
     */
    private void sendWxPayRequest(WinxinPayBean.DataBean.ListBean payInfo){

        PayReq request = new PayReq();
        request.appId = payInfo.getAppid();
        request.partnerId = payInfo.getPartnerid();
        request.packageValue = payInfo.getPackageX();
        request.timeStamp = payInfo.getTimestamp();
        request.sign = payInfo.getSign();
        request.prepayId = payInfo.getPrepay_id();
        request.nonceStr = payInfo.getNoncestr();
        MyApplication.api.sendReq(request);
    }
}
