package com.jalsator.market.ui.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.AddressListBean;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.event.ShippingUpdateEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.ui.order.OrderSubmitDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收货地址: the user's delivery addresses. A row can be edited, deleted or made the default; the
 * button adds one (both in ManagerAddressActivity, after which the list reloads in onResume).
 * Started with selectAddressTag, tapping a row picks that address for the order being confirmed.
 */
public class AddressListActivity extends BaseActivity {

    public static String selectAddressTag = "selectAddress";
    private static String EXTRA_TAG = "tag";

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNodata;
    @BindView(R.id.btn_addressListAdd)
    Button btnAdd;

    private AddressListAdapterRv adapter;

    public static void start(Context context, String tag) {
        Intent starter = new Intent().setClass(context, AddressListActivity.class);
        starter.putExtra(EXTRA_TAG, tag);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean loading) {

    }

    @Override
    public void showConfirmDialog(String title, String content, Boolean isCancel) {

    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("收货地址");
        ivHeaderLeft.setOnClickListener(v -> finish());
        btnAdd.setOnClickListener(v -> ManagerAddressActivity.launch(this, "新增地址", ManagerAddressActivity.ACTION_ADD));

        adapter = new AddressListAdapterRv(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setItemOnclickListener((view, addresses, position, action) -> {
            AddressListBean.DataBean.ListBean address = addresses.get(position);
            if (action == adapter.ACTION_ITEM && selectAddressTag.equals(getIntent().getStringExtra(EXTRA_TAG))) {
                EventBus.getDefault().post(new ShippingUpdateEvent(address, ShippingUpdateEvent.SHIPPING_ADDRESS_ACTION));
                OrderSubmitDetailActivity.hasAddress = true;
                finish();
            } else if (action == adapter.ACTION_EDIT) {
                ManagerAddressActivity.launchWithAddress(this, "编辑地址", ManagerAddressActivity.ACTION_MODIFY, new Gson().toJson(address));
            } else if (action == adapter.ACTION_DELETE) {
                final DialogIosCustom dlg = new DialogIosCustom(this, "", "确定删除该地址吗？", "取消", "确定");
                dlg.show();
                dlg.setListener(new DialogIosCustom.DialogButtonListener() {
                    @Override
                    public void onLeftClick() {
                        dlg.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dlg.dismiss();
                        List<String> params = userParams();
                        params.add("user_addr_id");
                        params.add(address.getUser_addr_id());
                        postAndReload(ApiConfig.addressDeletePath, params);
                    }
                });
            } else if (action == adapter.ACTION_SET_DEFAULT) {
                postAndReload(ApiConfig.addressSavePath, defaultAddressParams(address));
            }
        });
    }

    @Override
    protected void initViews() {
    }

    private List<String> userParams() {
        List<String> params = new ArrayList<>();
        params.add("uid");
        params.add(ApiConfig.userId + "");
        params.add("token");
        params.add(ApiConfig.token);
        return params;
    }

    /**
     * The address as it is, saved with state "1" (the default address).
     */
    private List<String> defaultAddressParams(AddressListBean.DataBean.ListBean address) {
        List<String> params = userParams();
        params.add("user_addr_id");
        params.add(address.getUser_addr_id());
        params.add("province_id");
        params.add(address.getProvince_id());
        params.add("city_id");
        params.add(address.getCity_id());
        params.add("district_id");
        params.add(address.getDistrict_id());
        params.add("province_name");
        params.add(address.getProvince_name());
        params.add("city_name");
        params.add(address.getCity_name());
        params.add("district_name");
        params.add(address.getDistrict_name());
        params.add("receipt_man");
        params.add(address.getReceipt_man());
        params.add("receipt_tel");
        params.add(address.getReceipt_tel());
        params.add("receipt_addr");
        params.add(address.getReceipt_addr());
        params.add("state");
        params.add("1");
        return params;
    }

    private void requestAddressList() {
        List<String> params = userParams();
        params.add("page");
        params.add("1");
        HttpClientUtil.postForm(ApiConfig.addressListPath, params, new StatusCallback() {
            @Override
            public void onStatus(int status, String body, int extra) {
                if (status == 200) {
                    AddressListBean addressListBean = new Gson().fromJson(body, AddressListBean.class);
                    if (addressListBean.getCode() == 0) {
                        List<AddressListBean.DataBean.ListBean> list = addressListBean.getData().getList();
                        adapter.setAddresses(list);
                        rlNodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (addressListBean.getCode() == -1) {
                        ToastUtils.show(addressListBean.getMsg());
                    }
                } else if (status == 0) {
                    showToast("getAddressList 异常" + body);
                }
                dismissLoading();
            }
        });
    }

    /**
     * Sends a change of one address; the server's message shows and, on success, the list reloads.
     */
    private void postAndReload(String path, List<String> params) {
        HttpClientUtil.postForm(path, params, new StatusCallback() {
            @Override
            public void onStatus(int status, String body, int extra) {
                if (status == 200) {
                    MessgeBean messgeBean = new Gson().fromJson(body, MessgeBean.class);
                    if (messgeBean.getCode() == 0) {
                        requestAddressList();
                    }
                    ToastUtils.show(messgeBean.getMsg());
                } else if (status == 0) {
                    showToast("" + body);
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        requestAddressList();
    }
}
