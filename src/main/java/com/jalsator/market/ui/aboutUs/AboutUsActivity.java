/*
 * Shows the About screen: a header with a back arrow and title, and a line with the app name and
 * its build version. onCreate binds the views and then fills them in initData. Of the BaseActivity
 * callbacks, only showToast does anything; the loading, confirm, info and dialog callbacks are
 * left empty.
 */
package com.jalsator.market.ui.aboutUs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsator.market.AppBuildConfig;
import com.jalsator.market.R;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.utils.ToastUtils;

/**
 * 关于我们: the app's name and version, opened from the settings screen.
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * Null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_aboutUsVersion)
    TextView tvVersion;

    /**
     * mContext must be an Activity, because it is cast to one for the slide transition.
     */
    public static void start(Context mContext, String data) {
        Intent intent = new Intent();
        intent.setClass(mContext, AboutUsActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must come before initData, which uses the bound views and would otherwise throw a
        // NullPointerException.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void showToast(String error) {
        // Goes through ToastUtils, so it relies on the context set at app start.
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
        tvHeaderTitle.setText("关于我们");
        // The back arrow just closes this screen and returns to the one below it.
        ivHeaderLeft.setOnClickListener((view) -> finish());

        // Name and version are joined with one space.
        tvVersion.setText(getString(R.string.app_name) + " " + AppBuildConfig.VERSION_NAME);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so it is set again after the user comes back
        // from another screen.
        setCurrentActivity(this);
    }
}
