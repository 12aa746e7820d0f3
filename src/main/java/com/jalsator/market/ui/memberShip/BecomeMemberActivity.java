/*
 * Shows a screen with two tiles, one for joining as a member and one for promotion, and each tile
 * first checks UserCache.loggedIn. A logged-out user gets a two-button dialog whose right button
 * opens LoginActivity with LoginActivity.finishAction. A logged-in user goes to
 * BecomeMemberSelectActivity or PromoteMemberSelectActivity, and ApiConfig.orderType is set to 2
 * or 3 to match. onCreate binds the views before initData wires the listeners, and onResume
 * registers the screen through setCurrentActivity.
 */
package com.jalsator.market.ui.memberShip;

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
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.ui.login.LoginActivity;

public class BecomeMemberActivity extends BaseActivity {

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rlBecomeMemberShip)
    RelativeLayout rlBecome;
    @BindView(R.id.rlPromote)
    RelativeLayout rlPromote;

    /**
     * Launches the screen with an explicit intent, then a left-push transition; context must be an
     * Activity, because it is cast to one for overridePendingTransition and any other Context
     * throws ClassCastException.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BecomeMemberActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_member_ship);
        // Binding must follow setContentView so the @BindView fields are found in the inflated
        // layout, and must precede initData, which uses those fields at once.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void initViews() {

    }

    /**
     * Besides showing the message, this also calls dismissLoading, so a toast ends any loading
     * state from BaseActivity.
     */
    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
        dismissLoading();
    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    @Override
    public void showConfirmDialog(String title, String msg, Boolean isSubmitImage) {

    }

    @Override
    public void setLoadingState(Boolean isLoading) {
    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("成为会员");
        ivHeaderLeft.setOnClickListener(v -> finish());
        //成为会员
        rlBecome.setOnClickListener(view -> {
            // UserCache.loggedIn is read on every click, so after logging in and returning,
            // the tile opens the next screen without recreating this one.
            if (!UserCache.loggedIn) {
                //登录弹框
                DialogIosCustom mDialog = new DialogIosCustom(this, "", "请先登录", "取消", "确定", DialogIosCustom.ALIGN_CENTER);
                mDialog.show();
                // The listener is attached after show(); both buttons dismiss the dialog, and only
                // the right one starts the login screen.
                mDialog.setListener(new DialogIosCustom.DialogButtonListener() {
                    @Override
                    public void onLeftClick() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        LoginActivity.start(BecomeMemberActivity.this, LoginActivity.finishAction);
                        mDialog.dismiss();
                    }
                });
                // Returning here keeps a logged-out tap away from the navigation and the orderType
                // assignment below.
                return;
            }
            // ApiConfig.orderType is set after this call returns, but the new screen's onCreate
            // runs later on the main thread, so it already sees 2.
            BecomeMemberSelectActivity.start(this);
            //成为会员
            ApiConfig.orderType = 2;
        });
        //晋升加盟
        rlPromote.setOnClickListener(view -> {
            // Same login gate as the membership tile; a logged-in user reaches
            // PromoteMemberSelectActivity instead.
            if (!UserCache.loggedIn) {
                //登录弹框
                DialogIosCustom mDialog = new DialogIosCustom(this, "", "请先登录", "取消", "确定", DialogIosCustom.ALIGN_CENTER);
                mDialog.show();
                mDialog.setListener(new DialogIosCustom.DialogButtonListener() {
                    @Override
                    public void onLeftClick() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        LoginActivity.start(BecomeMemberActivity.this, LoginActivity.finishAction);
                        mDialog.dismiss();
                    }
                });
                return;
            }
            //加盟单选择
            PromoteMemberSelectActivity.start(this);
            // As with the value 2 above, this runs before the new screen's onCreate, so that
            // screen sees 3.
            ApiConfig.orderType = 3;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the current screen held by BaseActivity is
        // this one again after coming back from login or a child screen.
        setCurrentActivity(this);
    }
}
