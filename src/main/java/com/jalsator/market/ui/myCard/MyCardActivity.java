/*
 * Screen that shows the user's QR card image and invitation code. onCreate binds the views and
 * sets up the header. Glide then loads a QR image from baseUrl plus qrcodePath, with the user's id
 * as a query parameter, and shows a no-data icon if the load fails. The header shows back and
 * share icons, but only the back button gets a click listener here, and it finishes the activity.
 */
package com.jalsator.market.ui.myCard;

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

import com.bumptech.glide.Glide;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;

public class MyCardActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.ivMyCard)
    ImageView ivMyCard;
    @BindView(R.id.tvCode)
    TextView tvCode;

    /**
     * Launches the screen with a left-push animation. context must be an Activity because of the
     * cast, or a ClassCastException follows the startActivity call.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, MyCardActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        ButterKnife.bind(this);
        // Runs before the image load so the header and invitation code are filled in while the QR
        // image is still fetched.
        initData();
        // The uid query value is ApiConfig.userId. This is the same value
        // PromoteMemberSelectActivity sends as uid.
        String url = ApiConfig.baseUrl +ApiConfig.qrcodePath+"?uid="+ApiConfig.userId;
        // Glide.with(this) ties the request to this activity's lifecycle. dontAnimate shows the
        // image without a fade, and error() puts icon_no_data in place when the URL fails to load.
        Glide.with(this).load(url)
                .error(R.drawable.icon_no_data)
                .dontAnimate()
                .into(ivMyCard);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean b) {

    }

    @Override
    public void showConfirmDialog(String title, String msg, Boolean needBackButtonEvent) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        ivHeaderRight.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);

        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        ivHeaderRight.setImageResource(R.drawable.custom_press_share);
        tvHeaderTitle.setText("名片分享");

        // The invitation code shown is ApiConfig.invitationCode passed through StringUtils2.nullToEmpty.
        tvCode.setText("邀请码: "+ StringUtils2.nullToEmpty(ApiConfig.invitationCode));
        ivHeaderLeft.setOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
    }

}
