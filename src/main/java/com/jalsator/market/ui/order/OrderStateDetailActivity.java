/*
 * Shows the detail page for one order, chosen by the integer id that start() puts into the
 * launching intent. onCreate binds the views, hides the content block and calls initData, which
 * sets up the header and QR row and posts the order query. The reply is parsed with Gson:
 * bindOrderDetail fills the text fields and the update* helpers pick the label texts, then
 * setupGoodsList fills the goods list and the content block is shown. The QR row is clickable only
 * for a paid order whose status is "0". Tapping it writes a QR image of the order and user ids to
 * storage and shows it in a dialog; a granted permission result for request code 1 repeats that
 * path.
 */
package com.jalsator.market.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.lazylibrary.util.QRCodeUtil;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.OrderStateDetailBean;
import com.jalsator.market.bean.QrInfoBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.PermissionUtils;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.widget.DialogQrCode;
import com.jalsator.market.ui.goodDetail.ActivityGoodDetail;

import java.util.ArrayList;
import java.util.List;

public class OrderStateDetailActivity extends BaseActivity {
    /**
     * Label texts chosen by the update* helpers; their switches have no default, so an unmatched
     * code leaves whatever text the field held before.
     */
    private String shippingStatusText = "";
    private String orderTypeText = "";
    private String shippingTypeText = "";
    private String payTypeText = "";

    /**
     * Stays 0 when the launching intent carries no "orderId" extra, and that 0 is then sent to the
     * server.
     */
    private int orderId = 0;
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTele)
    TextView tvTele;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvShippingState)
    TextView tvShippingState;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvShippingPrice)
    TextView tvShippingPrice;
    @BindView(R.id.tvTotalOrderPrice)
    TextView tvTotalOrderPrice;
    @BindView(R.id.tvOrderType)
    TextView tvOrderType;
    @BindView(R.id.tvShippingType)
    TextView tvShippingType;
    @BindView(R.id.tvPayman)
    TextView tvPayman;
    @BindView(R.id.tvIntegral)
    TextView tvIntegral;
    @BindView(R.id.tvCoupon)
    TextView tvCoupon;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvOrderCreateTime)
    TextView tvOrderCreateTime;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvPayAmount)
    TextView tvPayAmount;
    @BindView(R.id.tvPayTime)
    TextView tvPayTime;
    @BindView(R.id.tvSerialNumber)
    TextView tvSerialNumber;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.rlLayout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.rlQrCode)
    RelativeLayout rlQrCode;
    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;

    private OrderSubmitStateAdapterRv goodsAdapter;

    /**
     * _orderId must be a decimal integer string, or parseInt throws NumberFormatException before
     * anything starts. context must be an Activity, because the slide transition call casts it.
     */
    public static void start(Context context, String _orderId) {
        int orderId = Integer.parseInt(_orderId);
        Logger.d("   ----- order state detail id is  " + orderId);
        context.startActivity(new Intent().setClass(context, OrderStateDetailActivity.class).putExtra("orderId", orderId));
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state_detail);
        // Must come after setContentView, because the binding looks the views up under the
        // window's decor view.
        ButterKnife.bind(this);
        // Content stays hidden until a reply with code 0 makes it visible again in
        // requestOrderDetail.
        mRelativeLayout.setVisibility(View.GONE);
        orderId = getIntent().getIntExtra("orderId", 0);
        initData();
    }

    @Override
    public void showToast(String msg) {
        // Also ends the loading state, so the network-error path in requestOrderDetail hides the
        // spinner through this call.
        ToastUtils.show(msg);
        dismissLoading();
    }

    /**
     * These BaseActivity hooks do nothing on this screen; loading is ended through dismissLoading.
     */
    @Override
    public void setLoadingState(Boolean isShow) {

    }

    @Override
    public void showConfirmDialog(String title, String msg, Boolean isShowCancelBtn) {

    }

    @Override
    public void showInfo(String text) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Sends the order query; the reply later fills the fields and may enable the QR row that
        // is disabled at the end of this method.
        requestOrderDetail();
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("");
        ivHeaderLeft.setOnClickListener(v -> finish());
        rlQrCode.setOnClickListener(v -> {
            // Request code 1 is the case matched in onRequestPermissionsResult, which runs the
            // same QR steps once permission is granted.
            if (PermissionUtils.checkPermissions(OrderStateDetailActivity.this, 1)) {
                // The QR image is written as a file under StorageUtils.QR_CODE_DIR, so nothing
                // happens unless external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The QR payload is the Gson JSON of this bean, holding the order id and user
                    // id as strings.
                    QrInfoBean qrInfoBean = new QrInfoBean();
                    qrInfoBean.setOrderID("" + orderId);
                    qrInfoBean.setUserID(ApiConfig.userId + "");
                    // The dialog opens before the image is made; if createQRImage returns false,
                    // it stays open with no image loaded.
                    DialogQrCode dialogQrCode = new DialogQrCode(OrderStateDetailActivity.this);
                    dialogQrCode.show();
                    if (QRCodeUtil.createQRImage(new Gson().toJson(qrInfoBean), 150, 150, null, StorageUtils.QR_CODE_DIR + "qcode.jpg")) {
                        // Every order writes to the same file name "qcode.jpg", so both the disk
                        // and memory caches are skipped; otherwise a cached picture of an earlier
                        // code could appear.
                        Glide.with(OrderStateDetailActivity.this).load(StorageUtils.QR_CODE_DIR + "qcode.jpg")
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                .placeholder(R.drawable.icon_no_data)
                                .error(R.drawable.icon_no_data)
                                .dontAnimate().into(dialogQrCode.qrCodeImage);
                    }
                }
            }

        });
        // Default state is QR icon hidden and row not clickable; only updateOrderStatus turns them
        // on, for a paid order with status "0".
        ivQrCode.setVisibility(View.GONE);
        rlQrCode.setClickable(false);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only code 1 is handled, matching the checkPermissions call in initData. An empty
        // grantResults array, as when the request is interrupted, counts as denied, and only the
        // first permission's result is checked.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        QrInfoBean qrInfoBean = new QrInfoBean();
                        qrInfoBean.setOrderID("" + orderId);
                        qrInfoBean.setUserID(ApiConfig.userId + "");
                        DialogQrCode dialogQrCode = new DialogQrCode(OrderStateDetailActivity.this);
                        dialogQrCode.show();
                        if (QRCodeUtil.createQRImage(new Gson().toJson(qrInfoBean), 150, 150, null, StorageUtils.QR_CODE_DIR + "qcode.jpg")) {
                            Glide.with(OrderStateDetailActivity.this).load(StorageUtils.QR_CODE_DIR + "qcode.jpg")
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                    .placeholder(R.drawable.icon_no_data)
                                    .error(R.drawable.icon_no_data)
                                    .dontAnimate().into(dialogQrCode.qrCodeImage);
                        }
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OrderStateDetailActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            break;

            default:
                break;
        }
        // Passes the result on to the superclass after handling it here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 订单状态详情商品列表
     *
     * @param goodsInfoBeans
     */
    private void setupGoodsList(List<OrderStateDetailBean.DataBean.ListBean.GoodsInfoBean> goodsInfoBeans, String type_name) {
        // Each call makes a new adapter and attaches it. type_name comes from the first order-info
        // entry and goes to the adapter together with the goods.
        goodsAdapter = new OrderSubmitStateAdapterRv(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setData(goodsInfoBeans, type_name);
        goodsAdapter.setItemOnclickListener(new OrderSubmitStateAdapterRv.OnStateGoodsClickListener() {
            @Override
            public void onItemClick(View view, List<OrderStateDetailBean.DataBean.ListBean.GoodsInfoBean> datas, int postion, int flag) {
                // Opens the detail page for the goods_id at the tapped position; the flag argument
                // is ignored.
                openGoodsDetail(datas.get(postion).getGoods_id());
            }
        });
    }


    /**
     * Loads the order detail from the server and fills the page.
     */
    private void requestOrderDetail() {
        // Parameters are a flat list of alternating names and values. For order 42 it reads "uid",
        // the user id, "token", the token, "order_id", "42".
        List<String> pramsList = new ArrayList<>();
        pramsList.add("uid");
        pramsList.add(ApiConfig.userId + "");
        pramsList.add("token");
        pramsList.add(ApiConfig.token);
        pramsList.add("order_id");
        pramsList.add(orderId + "");
        HttpClientUtil.postForm(ApiConfig.orderInfoPath, pramsList, new StatusCallback() {
            @Override
            public void onStatus(int status, String responseData, int requestCode) {
                // HTTP-level status: 200 means a body to parse, 0 means the request failed and its
                // text is shown. Any other status only ends loading at the bottom.
                if (status == 200) {
                    Gson gson = new Gson();
                    OrderStateDetailBean orderStateDetailBean = gson.fromJson(responseData, OrderStateDetailBean.class);
                    // An error reply may carry no data: then only its message below is shown.
                    if (orderStateDetailBean.getData() != null) bindOrderDetail(orderStateDetailBean.getData().getList());
                    // The fields were already bound above whenever data was present. Code 0 also
                    // builds the goods list and reveals the content, -1 shows the server message,
                    // and any other code does neither.
                    if (orderStateDetailBean.getCode() == 0) {
                        Logger.d("  ---  getOrderStateDetail 成功\n" + responseData);
                        // The category type name is read from the first order-info entry, so the
                        // goods list is only built when that list has at least one entry.
                        if (orderStateDetailBean.getData().getList().getOrderInfo().size() >= 1)
                            setupGoodsList(orderStateDetailBean.getData().getList().getGoodsInfo(), orderStateDetailBean.getData().getList().getOrderInfo().get(0).getCategory_type_name());
                        mRelativeLayout.setVisibility(View.VISIBLE);
                    } else if (orderStateDetailBean.getCode() == -1) {
                        Logger.d("  ---  getOrderStateDetail  失败\n" + responseData);
                        ToastUtils.show(orderStateDetailBean.getMsg());
                    }
                } else if (status == 0) {
                    showToast("getOrderStateDetail 异常" + responseData);
                }
                // Runs on every path through the callback, including after showToast has already
                // dismissed loading.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds only when there is at least one goods entry and one order-info entry, and reads from
     * the first of each. Otherwise only a toast is shown, and every field keeps its layout text.
     */
    private void bindOrderDetail(OrderStateDetailBean.DataBean.ListBean detailInfo) {
        if (detailInfo.getGoodsInfo().size() >= 1 && detailInfo.getOrderInfo().size() >= 1) {
            OrderStateDetailBean.DataBean.ListBean.OrderInfoBean orderInfo = detailInfo.getOrderInfo().get(0);
            OrderStateDetailBean.DataBean.ListBean.GoodsInfoBean goodsInfoBean = detailInfo.getGoodsInfo().get(0);
            tvName.setText(StringUtils2.nullToEmpty(orderInfo.getReceipt_man()) + "");
            tvTele.setText(StringUtils2.nullToEmpty(orderInfo.getReceipt_tel()));
            tvAddress.setText(orderInfo.getReceipt_addr() + "");
            // Each money field gets StringUtils2.currencySymbol() put in front of the server's
            // value, and a null value becomes an empty string.
            tvTotalPrice.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(orderInfo.getGoods_cost()));
            tvTotalOrderPrice.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(orderInfo.getTotal_fee()));
            tvShippingPrice.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(orderInfo.getFreight()));
            // The payer field shows the receipt name, the same value as tvName.
            tvPayman.setText(StringUtils2.nullToEmpty(orderInfo.getReceipt_man()));
            tvOrderCreateTime.setText(StringUtils2.nullToEmpty(orderInfo.getCreate_time()) + "");
            tvOrderNumber.setText(StringUtils2.nullToEmpty(orderInfo.getOrder_no()) + "");
            tvIntegral.setText(StringUtils2.nullToEmpty(orderInfo.getPV()));
            tvNote.setText(StringUtils2.nullToEmpty(orderInfo.getRemark()));
            tvPayAmount.setText("  " + StringUtils2.currencySymbol() + orderInfo.getPayment_amount());
            tvPayTime.setText(StringUtils2.nullToEmpty(orderInfo.getPayment_time()) + "");
            // payment_status "0" marks an unpaid order: the unpaid notice replaces the shipping
            // state and the pay time is hidden. updateOrderStatus skips this case, so the notice
            // stays. payment_status must be non-null, because equals is called on it directly.
            if (orderInfo.getPayment_status().equals("0")) {
                tvShippingState.setText("亲，订单还未支付!");
                tvPayTime.setVisibility(View.GONE);
            }
            // These helpers switch on order fields without null checks, so order_type, is_receipt
            // and currency_id must be non-null. A switch on a null String throws
            // NullPointerException.
            updatePayType(orderInfo);
            updateShippingType(orderInfo);
            updateOrderType(orderInfo);
            updateOrderStatus(orderInfo);

        } else {
            ToastUtils.show("");
        }
    }

    private void openGoodsDetail(String goodsId) {
        ActivityGoodDetail.start(OrderStateDetailActivity.this, goodsId);
    }

    /**
     * 更新当前订单状态; status "0" makes the QR code available.
     */
    private void updateOrderStatus(OrderStateDetailBean.DataBean.ListBean.OrderInfoBean orderInfo) {
        // Runs only for paid orders. Status codes "0" to "5" each set the label; any other code,
        // or a null that nullToEmpty turns into "", keeps the previous shippingStatusText.
        if(!orderInfo.getPayment_status().equals("0")){
            switch (StringUtils2.nullToEmpty(orderInfo.getStatus())) {
                case "0":
                    shippingStatusText = "";
                    // Status "0" is the only case that shows the QR icon and lets the row open the
                    // QR dialog.
                    ivQrCode.setVisibility(View.VISIBLE);
                    rlQrCode.setClickable(true);
                    break;
                case "1":
                    shippingStatusText = "";
                    break;
                case "2":
                    shippingStatusText = "";
                    break;
                case "3":
                    shippingStatusText = "";
                    break;
                case "4":
                    shippingStatusText = "";
                    break;
                case "5":
                    shippingStatusText = "";
                    break;
            }
            tvShippingState.setText(shippingStatusText);
        }
    }

    private void updateOrderType(OrderStateDetailBean.DataBean.ListBean.OrderInfoBean orderInfo) {
        // Order types "1" to "4" set the label; any other value keeps the earlier orderTypeText.
        switch (orderInfo.getOrder_type()) {
            case "1":
                orderTypeText = "";
                break;
            case "2":
                orderTypeText = "";
                break;
            case "3":
                orderTypeText = "";
                break;
            case "4":
                orderTypeText = "";
                break;
        }
        tvOrderType.setText(orderTypeText);
    }

    private void updateShippingType(OrderStateDetailBean.DataBean.ListBean.OrderInfoBean orderInfo) {
        // Only is_receipt "1" picks the first label; every other value, including an empty string,
        // picks the second.
        if (orderInfo.getIs_receipt().equals("1")) {
            shippingTypeText = "";
        } else {
            shippingTypeText = "";
        }
        tvShippingType.setText(shippingTypeText);
    }

    private void updatePayType(OrderStateDetailBean.DataBean.ListBean.OrderInfoBean orderInfo) {
        // currency_id "1" to "7" pick the payment label; any other value keeps the earlier
        // payTypeText.
        switch (orderInfo.getCurrency_id()) {
            case "1":
                payTypeText = "";
                break;
            case "2":
                payTypeText = "";
                break;
            case "3":
                payTypeText = "";
                break;
            case "4":
                payTypeText = "";
                break;
            case "5":
                payTypeText = "";
                break;
            case "6":
                payTypeText = "";
                break;
            case "7":
                payTypeText = "";
                break;
        }
        tvPayType.setText(payTypeText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the current activity with the base class every time it comes
        // back to the foreground.
        setCurrentActivity(this);
    }
}
