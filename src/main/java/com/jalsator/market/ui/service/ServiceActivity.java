/*
 * Shows a customer-service screen with a back-arrow header and two rows, and both rows open the
 * chat screen with the same peer id. initData picks the peer id once from the current login name.
 * ButterKnife.bind in onCreate fills the view fields, so it must run before initData touches them.
 * onResume registers the screen through setCurrentActivity.
 */
package com.jalsator.market.ui.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.moduleChat.activity.ActivityChat;

public class ServiceActivity extends BaseActivity {

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rlxx)
    RelativeLayout rlOnlineService;
    @BindView(R.id.rlll)
    RelativeLayout rlLeaveMessage;

    /**
     * The context must be an Activity, because after the launch it is cast to one to apply the
     * slide transition.
     */
    public static void start(Context mContext, String data) {
        Intent intent = new Intent();
        intent.setClass(mContext, ServiceActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Binding must come before initData, which uses every bound view.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void showToast(String error) {
        ToastUtils.show(error);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    @Override
    public void showConfirmDialog(String title, String message, Boolean isCancelabel) {

    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showDialog(String title, String message) {
    }

    @Override
    protected void initData() {

        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("客服");
        ivHeaderLeft.setOnClickListener((view) -> finish());

        // ApiConfig.loginName must not be null. Any login name other than these two leaves chatUserId
        // at "", and the chat then opens with an empty id.
        if (ApiConfig.loginName.equals("test01")){
            chatUserId="test02";
        } else if(ApiConfig.loginName.equals("test02")) {
            chatUserId="test01";
        }

        // Both rows start the chat with whatever chatUserId holds at click time. That value is set
        // only once, during initData.
        rlOnlineService.setOnClickListener((view)->{
            ActivityChat.start(this, chatUserId);
        });
        rlLeaveMessage.setOnClickListener((view)->{
            ActivityChat.start(this, chatUserId);
        });
    }

    @Override
    protected void initViews() {
    }

    /**
     * Peer id that both row listeners hand to the chat screen.
     */
    String chatUserId = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, so it registers itself again.
        setCurrentActivity(this);
    }
}
