/*
 * Shows an order-confirmation screen and submits the order, using form POSTs made through
 * HttpClientUtil. onCreate posts the static goodsInfo string to the order-brief endpoint and fills
 * the totals and goods list from the reply. It also fetches the user's address list and picks the
 * entry whose state is "1". The check box switches between delivery to an address and pickup at a
 * shop; new choices arrive from the address and pickup screens as ShippingUpdateEvent posts on
 * EventBus. Submitting needs hasAddress, then fetches a prompt, shows a confirm dialog, and only
 * on confirm posts the order, finishes, and opens the payment screen.
 */
package com.jalsator.market.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.app.MyApplication;
import com.jalsator.market.bean.AddressListBean;
import com.jalsator.market.bean.Beantest;
import com.jalsator.market.bean.OrderSubmitBean;
import com.jalsator.market.bean.OrderSubmitDetailBean;
import com.jalsator.market.bean.SelfPickBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.event.ShippingUpdateEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.CallUtils;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.ui.address.AddressListActivity;
import com.jalsator.market.ui.address.SelfPickActivity;
import com.jalsator.market.ui.goodDetail.ActivityGoodDetail;
import com.jalsator.market.ui.main.fragment.CarFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields are bound by ButterKnife in onCreate, so nothing here may touch them before that
 * call.
 */
public class OrderSubmitDetailActivity  extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_orderDetailTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.tv_orderDetailTotalPriceBottom)
    TextView tvTotalPriceBottom;
    @BindView(R.id.tv_orderDetailTotalPrice)
    TextView tvTotalGoodsPrice;
    @BindView(R.id.tv_orderDetailShipping)
    TextView tvShipping;
    @BindView(R.id.tv_orderDetailIntegration)
    TextView tvIntegration;
    @BindView(R.id.tv_orderDetailCoupons)
    TextView tvCoupons;
    @BindView(R.id.tv_orderDetailSubmitOrder)
    TextView tvSubmitOrder;

    @BindView(R.id.rl_orderDetailAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_OrderDetailName)
    TextView tvName;
    @BindView(R.id.tv_OrderDetailTele)
    TextView tvTele;
    @BindView(R.id.tv_OrderDetailAdress)
    TextView tvAddress;
    /**
     * rlSelfPick and rlShippingAddress are alternative panels: the check box listener always shows
     * exactly one of them.
     */
    @BindView(R.id.rlSelfPick)
    RelativeLayout rlSelfPick;
    @BindView(R.id.rlShippingAddress)
    RelativeLayout rlShippingAddress;

    @BindView(R.id.tv_OrderDetailName2)
    TextView tvName2;
    @BindView(R.id.tv_OrderDetailTele2)
    TextView tvTele2;
    @BindView(R.id.tv_OrderDetailAdress2)
    TextView tvAddress2;
    /**
     * showSelfPick hides rlSelfPickSelect and shows rlSelfPickDisplay once a shop has been chosen.
     */
    @BindView(R.id.rlSelfPickDisplay)
    RelativeLayout rlSelfPickDisplay;
    @BindView(R.id.rlSelfPickSelect)
    RelativeLayout rlSelfPickSelect;
    /**
     * Checked means delivery to an address, unchecked means self-pickup; submitOrder reads this
     * state to send either user_addr_id or shop_id.
     */
    @BindView(R.id.cb_orderDetail)
    CheckBox mCheckBox;
    @BindView(R.id.rlCheckBox)
    RelativeLayout rlCheckBox;
    /**
     * Shown when the address list is empty; showAddress hides it again.
     */
    @BindView(R.id.rl_goodOrderNoAddress)
    RelativeLayout rlNoAddress;
    /**
     * Shown when addresses exist but none has state "1"; showAddress hides it again.
     */
    @BindView(R.id.rl_goodOrderNoDefaultAddress)
    RelativeLayout rlNoDefaultAddress;
    @BindView(R.id.et_orderDetailNote)
    EditText etNote;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;


    private OrderSubmitDetailAdapterRv adapter;
    /**
     * Intent extra key under which start stores goodDetailString.
     */
    private static String goodDetailKey = "GoodDetailString";

    /**
     * Static, so it outlives this instance: bindOrderSummary stores the raw total_price here, and
     * submitOrder hands it to OrderPayActivity.
     */
    public static String totalPrice = "0";
    /**
     * Static, set by start before launching, so the new instance's loadOrderDetail can read it; it
     * is sent as goods_info both in the brief request and in the order submission.
     */
    public static String goodsInfo = "";
    private int itemCount;
    /**
     * Reset to false in onCreate because a static keeps the previous instance's value; in this
     * class only requestAddressList sets it true, after finding a default address.
     */
    public static boolean hasAddress = false;
    /**
     * Starts as an empty list and is replaced by the server's goods list in loadOrderDetail,
     * before setupGoodsList hands it to the adapter.
     */
    List<OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean> goodsInfoList = new ArrayList<>();
    /**
     * Sent as cart_ids in submitOrder; this class only reads it.
     */
    public static String cartIds = "";
    /**
     * PV points parsed from the order brief in bindOrderSummary and sent as PV to the prompt
     * endpoint in confirmOrder.
     */
    private int integration = 0;
    private String orderTypeName = "零售单";
    /**
     * User address id from the last showAddress call; sent only in delivery mode.
     */
    private String addressId = "";
    /**
     * Shop id from the last showSelfPick call; sent only in pickup mode.
     */
    private String shopId = "";
    private int pageIndex = 1;
    private int pageSize = 1;


    /**
     * The context is cast to Activity for the slide transition, so callers must pass an Activity
     * or the cast throws ClassCastException.
     */
    public static void start(Context context, String goodDetailString, String goodsInfoStr) {
        goodsInfo = goodsInfoStr;

        Intent intent = new Intent();
        intent.setClass(context, OrderSubmitDetailActivity.class);
        intent.putExtra(goodDetailKey, goodDetailString);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding comes before EventBus registration because the event handler writes to bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//注册EventBus
        hasAddress = false;
        // Both requests are asynchronous, so the order brief and the address list can come back in
        // either order.
        loadOrderDetail();
        initData();
    }


    /**
     * Builds a new adapter on each call. orderType is the first order's category_type_name, and
     * item clicks open the goods detail page by goods_id.
     */
    private void setupGoodsList(String orderType) {
        adapter = new OrderSubmitDetailAdapterRv(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setData(goodsInfoList, orderType);
        adapter.setItemOnclickListener(new OrderSubmitDetailAdapterRv.OnGoodsClickListener() {
            @Override
            public void onItemClick(View v, OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean data, int position, int type) {
                openGoodDetail(data.getGoods_id());
            }
        });
    }

    @Override
    protected void initData() {
        // goodsInfoList is initialised to an empty list, so this branch normally runs.
        if (goodsInfoList != null) {
            requestAddressList();
            ivHeaderLeft.setVisibility(View.VISIBLE);
            tvHeaderTitle.setVisibility(View.VISIBLE);
            ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
            tvHeaderTitle.setText("订单详情");
            ivHeaderLeft.setOnClickListener(v -> finish());
            // All three address panels open AddressListActivity in select mode. The choice comes
            // back as a SHIPPING_ADDRESS_ACTION event rather than an activity result.
            rlAddress.setOnClickListener(v -> {
                AddressListActivity.start(this, AddressListActivity.selectAddressTag);
            });
            rlNoAddress.setOnClickListener(v -> {
                AddressListActivity.start(this, AddressListActivity.selectAddressTag);
            });
            rlNoDefaultAddress.setOnClickListener(v -> {
                AddressListActivity.start(this, AddressListActivity.selectAddressTag);
            });
            tvSubmitOrder.setOnClickListener((v) -> {
                // hasAddress is only set true here after a default address was found, so the
                // submit button blocks until then.
                if (!hasAddress) {
                    ToastUtils.show("请选择地址");
                } else {
                    confirmOrder();
                }
            });
        }

        // Starts in delivery mode. The listener below reacts only to later changes of the check
        // box.
        rlSelfPick.setVisibility(View.GONE);
        rlShippingAddress.setVisibility(View.VISIBLE);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the delivery panel; unchecked shows the pickup panel.
                if (isChecked) {
                    rlSelfPick.setVisibility(View.GONE);
                    rlShippingAddress.setVisibility(View.VISIBLE);
                } else {
                    rlSelfPick.setVisibility(View.VISIBLE);
                    rlShippingAddress.setVisibility(View.GONE);
                }
            }
        });

        // Both pickup panels open SelfPickActivity. The chosen shop returns as a SELF_PICK_ACTION
        // event.
        rlSelfPickSelect.setOnClickListener(v -> {
            SelfPickActivity.start(this);
        });

        rlSelfPickDisplay.setOnClickListener(v -> {
            SelfPickActivity.start(this);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus drops this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void loadOrderDetail() {
        // Form fields are a flat list of alternating key and value strings; the key "nember_type"
        // is sent exactly as spelled.
        List<String> list = new ArrayList<>();
        list.add("uid");
        list.add(ApiConfig.userId + "");
        list.add("token");
        list.add("" + ApiConfig.token);
        list.add("goods_info");
        list.add(goodsInfo);
        list.add("nember_type");
        list.add(ApiConfig.memberType + "");
        list.add("orders_type");
        list.add(ApiConfig.orderType + "");

        HttpClientUtil.postForm(ApiConfig.orderBriefPath, list, new StatusCallback() {
            @Override
            public void onStatus(int code, String response, int id) {
                if (code == HttpURLConnection.HTTP_OK) {
                    OrderSubmitDetailBean orderSubmitDetailBean = new Gson().fromJson(response, OrderSubmitDetailBean.class);
                    if (orderSubmitDetailBean.getCode() == 0) {
                        // Stored before setupGoodsList so the adapter receives the server's list.
                        // The code assumes getOrderInfo has at least one entry, because index 0 is
                        // read without a check.
                        goodsInfoList = orderSubmitDetailBean.getData().getList().getGoodsInfo();
                        bindOrderSummary(orderSubmitDetailBean);
                        setupGoodsList(orderSubmitDetailBean.getData().getList().getOrderInfo().get(0).getCategory_type_name());
                        // A category name containing "安全食品" forces pickup and hides the box, and
                        // one containing "营养食品" forces delivery and hides it. Any other name
                        // leaves the choice to the user. setChecked fires the listener only if the
                        // state actually changes.
                        if (orderSubmitDetailBean.getData().getList().getOrderInfo().get(0).getCategory_type_name().contains("安全食品")) {
                            mCheckBox.setChecked(false);
                            rlCheckBox.setVisibility(View.GONE);
                        } else if (orderSubmitDetailBean.getData().getList().getOrderInfo().get(0).getCategory_type_name().contains("营养食品")) {
                            mCheckBox.setChecked(true);
                            rlCheckBox.setVisibility(View.GONE);
                        }


                    } else if (orderSubmitDetailBean.getCode() == -1) {
                        ToastUtils.show(orderSubmitDetailBean.getMsg());
                    }
                } else if (code == 0) {
                    // Code 0 is treated as a transport failure, and the raw response text is shown
                    // as the message.
                    showToast(response + "");
                }
                // Runs on every path through the callback, so the loading state is cleared whether
                // the request succeeded or not.
                dismissLoading();
            }
        });
    }


    private void bindOrderSummary(OrderSubmitDetailBean orderSubmitDetailBean) {

        // This local shadows the static goodsInfo string for the rest of the method.
        List<OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean> goodsInfo = orderSubmitDetailBean.getData().getList().getGoodsInfo();
        List<OrderSubmitDetailBean.DataBean.ListBean.OrderInfoBean> orderInfo = orderSubmitDetailBean.getData().getList().getOrderInfo();
        int totalCount = 0;
        for (int i = 0; i < goodsInfo.size(); i++) {
            // Quantities are strings parsed as ints. For example, "2" and "3" give a total of 5; a
            // value that is not an integer throws NumberFormatException.
            totalCount += Integer.parseInt(goodsInfo.get(i).getQuantity());
        }
        tvTotalCount.setText("" + totalCount);
        // The total price is parsed as a Double and passed through formatPrice twice; shipping on
        // the next lines is shown unformatted, apart from null becoming empty.
        tvTotalPriceBottom.setText(StringUtils2.currencySymbol() + StringUtils2.formatPrice(StringUtils2.formatPrice(Double.valueOf(orderInfo.get(0).getTotal_price()))));
        tvTotalGoodsPrice.setText(StringUtils2.currencySymbol() + StringUtils2.formatPrice(Double.valueOf(orderInfo.get(0).getPrice())));
        tvShipping.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(orderInfo.get(0).getFreight()));
        // PV is parsed, formatted by StringUtils2.formatNumber and parsed back, so the formatted
        // text must still be a plain int.
        integration = Integer.parseInt(StringUtils2.formatNumber(Integer.valueOf(orderInfo.get(0).getPV())));//pv积分
        tvIntegration.setText(integration + "");
        // The unformatted server value is kept for the payment screen, not the formatted text
        // shown on screen.
        totalPrice = orderInfo.get(0).getTotal_price() + "";
    }


    @Override
    public void showConfirmDialog(String title, String msg, Boolean single) {

    }

    @Override
    public void showInfo(String hint) {

    }

    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    public void setLoadingState(Boolean show) {

    }

    /**
     * Also clears the loading state; the request callbacks call dismissLoading again afterwards.
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        dismissLoading();
    }


    private void requestAddressList() {
        List<String> list = new ArrayList<>();
        // Only the first page of addresses is requested.
        list.add("page");
        list.add("1");
        list.add("uid");
        list.add(ApiConfig.userId + "");
        list.add("token");
        list.add(ApiConfig.token);


        HttpClientUtil.postForm(ApiConfig.addressListPath, list, new StatusCallback() {
            @Override
            public void onStatus(int code, String response, int id) {
                if (code == HttpURLConnection.HTTP_OK) {
                    AddressListBean addressListBean = new Gson().fromJson(response, AddressListBean.class);
                    // The list is stored before the code is checked; an error reply with no data
                    // keeps the stored ApiConfig.addressItems.
                    ApiConfig.addressItems = addressListBean.getData() == null ? ApiConfig.addressItems : addressListBean.getData().getList();
                    if (addressListBean.getCode() == 0) {
                        Logger.d("  ---  getAddressList 成功\n" + response);

                        if (ApiConfig.addressItems.size() >= 1) {
                            boolean hasDefaultAddress = false;
                            // There is no break, so if several entries have state "1" the last one
                            // wins. For example, with states "0","1","1" the third entry becomes
                            // ApiConfig.selectedAddress.
                            for (int i = 0; i < ApiConfig.addressItems.size(); i++) {
                                if (ApiConfig.addressItems.get(i).getState().equals("1")) {//设置的默认地址
                                    ApiConfig.selectedAddress = ApiConfig.addressItems.get(i);
                                    hasDefaultAddress = true;
                                }
                            }

                            if (hasDefaultAddress) {
                                // hasAddress turns true only in this branch; the no-address and
                                // no-default panels leave submission blocked.
                                showAddress(ApiConfig.selectedAddress);
                                hasAddress = true;
                            } else {
                                rlNoDefaultAddress.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rlNoAddress.setVisibility(View.VISIBLE);
                        }

                    } else if (addressListBean.getCode() == -1) {
                        Logger.d("  ---  getAddressList  失败\n" + response);
                        ToastUtils.show(addressListBean.getMsg());
                    }
                } else if (code == 0) {
                    showToast("getAddressList 异常" + response + "");
                }
                dismissLoading();
            }
        });

    }


    private void showAddress(AddressListBean.DataBean.ListBean addressItem) {
        // Hiding both placeholder panels before showing rlAddress keeps only one address area
        // visible, whichever branch showed a placeholder.
        rlNoDefaultAddress.setVisibility(View.GONE);
        rlNoAddress.setVisibility(View.GONE);
        rlAddress.setVisibility(View.VISIBLE);

        tvName.setText("收货人:" + StringUtils2.nullToEmpty(addressItem.getReceipt_man()));
        tvTele.setText(StringUtils2.nullToEmpty(addressItem.getReceipt_tel()));
        tvAddress.setText("收货地址:" + StringUtils2.nullToEmpty(addressItem.getProvince_name()) + " " + StringUtils2.nullToEmpty((addressItem.getCity_name())) + " " + StringUtils2.nullToEmpty(addressItem.getDistrict_name() + " " + StringUtils2.nullToEmpty(addressItem.getReceipt_addr())));
        // Stored for submitOrder. A selection from the address screen also updates it through the
        // event handler.
        addressId = StringUtils2.nullToEmpty(addressItem.getUser_addr_id());
    }


    private void showSelfPick(SelfPickBean.DataBean.ListBean pickItem) {
        // The shop's name, telephone and address fill the receiver slots of the pickup panel.
        tvName2.setText("收货人:" + StringUtils2.nullToEmpty(pickItem.getShop_name()));
        tvTele2.setText(StringUtils2.nullToEmpty(pickItem.getContact_tel()));
        tvAddress2.setText("收货地址:" + StringUtils2.nullToEmpty(pickItem.getAddress()));

        // Stored for submitOrder's pickup branch.
        shopId = StringUtils2.nullToEmpty(pickItem.getShop_id());
        rlSelfPickDisplay.setVisibility(View.VISIBLE);
        rlSelfPickSelect.setVisibility(View.GONE);

    }


    private void submitOrder() {

        List<String> list = new ArrayList<>();
        list.add("uid");
        list.add(ApiConfig.userId + "");
        list.add("order_type");
        list.add(ApiConfig.orderType + "");
        list.add("goods_info");
        list.add(goodsInfo);
        list.add("cart_ids");
        list.add(cartIds);
        list.add("remark");
        list.add(etNote.getText().toString());
        // Exactly one of user_addr_id or shop_id is sent, depending on whether the check box is
        // checked.
        if (mCheckBox.isChecked()) {
            list.add("user_addr_id");
            list.add(addressId + "");
        } else {
            list.add("shop_id");
            list.add(shopId + "");
        }

        HttpClientUtil.postForm(ApiConfig.orderAddPath, list, new StatusCallback() {
            @Override
            public void onStatus(int code, String response, int id) {
                if (code == HttpURLConnection.HTTP_OK) {
                    if (StringUtils2.isNotEmpty(response)) {
                        OrderSubmitBean orderSubmitBean = new Gson().fromJson(response, OrderSubmitBean.class);
                        if (orderSubmitBean.getCode() == 0) {
                            Logger.d("  ---  订单提交成功\n" + response);
                            // After a successful submission, the cart is refreshed, this screen
                            // finishes and the payment screen opens with the first returned
                            // order's id, number and the stored totalPrice.
                            CarFragment.postRefreshEvent();
                            finish();
                            OrderPayActivity.start(OrderSubmitDetailActivity.this, orderSubmitBean.getData().getList().get(0).getOrder_id(), orderSubmitBean.getData().getList().get(0).getOrder_no(), totalPrice);

                        } else if (orderSubmitBean.getCode() == -1) {
                            Logger.d("  ---  订单提交失败\n" + response);
                        }
                        // The server message is shown for any parsed reply, whether it succeeded
                        // or failed.
                        ToastUtils.show(orderSubmitBean.getMsg());
                    } else {
                        // An empty HTTP 200 body is shown through showToast, which also clears the
                        // loading state.
                        showToast(response + "");
                    }
                } else if (code == 0) {
                    showToast("订单提交异常" + response);

                }
                dismissLoading();
            }
        });
    }


    //点击商品条目进入商品详情
    private void openGoodDetail(String goodsId) {
        ActivityGoodDetail.start(this, goodsId);
    }

    //提交订单，确认提示
    private void confirmOrder() {
        // Asks the prompt endpoint for confirmation text before the real submission; the order is
        // posted only when the user presses the right-hand dialog button.
        List<String> list = new ArrayList<>();
        list.add("uid");
        list.add(ApiConfig.userId + "");
        list.add("token");
        list.add("" + ApiConfig.token);
        list.add("nember_type");
        list.add(ApiConfig.memberType + "");
        list.add("order_type");
        list.add(ApiConfig.orderType + "");
        list.add("PV");
        list.add(integration + "");

        HttpClientUtil.postForm(ApiConfig.orderPromptPath, list, new StatusCallback() {
            @Override
            public void onStatus(int code, String response, int id) {
                if (code == HttpURLConnection.HTTP_OK) {

                    Beantest beantest = new Gson().fromJson(response, Beantest.class);
                    if (beantest.getCode() == 0) {
                        // Only show the dialog while this activity is on top
                        if (CallUtils.isTopActivity(getPackageName(), "com.jalsator.market.ui.order.OrderSubmitDetailActivity", MyApplication.getInstance())) {
                            // The server's msg becomes the dialog body. The left button only
                            // dismisses, and the right one calls submitOrder before dismissing.
                            String promptText = beantest.getMsg();
                            DialogIosCustom dialog = new DialogIosCustom(OrderSubmitDetailActivity.this, "", promptText, "取消", "确定");
                            dialog.show();
                            dialog.setListener(new DialogIosCustom.DialogButtonListener() {
                                @Override
                                public void onLeftClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick() {
                                    submitOrder();
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else if (beantest.getCode() == -1) {
                        // A -1 code shows the server message, and no dialog opens.
                        ToastUtils.show(beantest.getMsg());
                    }
                } else if (code == 0) {

                    showToast(response + "");
                }
                dismissLoading();
            }
        });
    }


    /**
     * Runs on the main thread because both branches write to views. An event with a null address
     * or shop is ignored, and an address event does not change hasAddress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShippingUpdateEvent event) {
        if (event.getAction().equals(ShippingUpdateEvent.SHIPPING_ADDRESS_ACTION)) {
            if (event.getAddress() != null) {
                showAddress(event.getAddress());
            }
        } else if (event.getAction().equals(ShippingUpdateEvent.SELF_PICK_ACTION)) {
            if (event.getSelfPick() != null) {
                showSelfPick(event.getSelfPick());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passes this instance to BaseActivity's setCurrentActivity each time the screen returns
        // to the foreground.
        setCurrentActivity(this);
    }


}
