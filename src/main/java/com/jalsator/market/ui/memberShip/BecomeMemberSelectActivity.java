/*
 * Offers three card tiers as image tiles. A tap stores the tier number (1, 2 or 3) in the shared
 * ApiConfig.memberType and opens MemberSelectGoodsActivity, passing that number as a string and
 * the tier's name as the title. BecomeMemberActivity opens this screen after its login check, and
 * the screen registers itself through setCurrentActivity on resume.
 */
package com.jalsator.market.ui.memberShip;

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

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.utils.ToastUtils;

public class BecomeMemberSelectActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.ivSilver)
    ImageView ivSilver;
    @BindView(R.id.ivGold)
    ImageView ivGold;
    @BindView(R.id.ivDiamond)
    ImageView ivDiamond;

    //1.银卡,2.金卡,3.钻卡
    public static int memberTypeSilver = 1, memberTypeGold = 2, memberTypeDiamond = 3;

    /**
     * Same launch pattern as the other screens here: explicit intent, then a left-push transition
     * that needs context to be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BecomeMemberSelectActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_member_select);
        // initData uses the bound image views, so it has to run after binding.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void initViews() {

    }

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
        tvHeaderTitle.setText("加盟单");

        ivSilver.setOnClickListener(v -> {
            // ApiConfig.memberType is a shared static field and always ends up equal to the tier
            // number of the last tile tapped.
            ApiConfig.memberType = memberTypeSilver;
            openGoodsList(memberTypeSilver, "银卡");
        });
        ivGold.setOnClickListener(v -> {
            ApiConfig.memberType = memberTypeGold;
            openGoodsList(memberTypeGold, "金卡");
        });
        ivDiamond.setOnClickListener(v -> {
            ApiConfig.memberType = memberTypeDiamond;
            openGoodsList(memberTypeDiamond, "钻卡");
        });
        ivHeaderLeft.setOnClickListener(v -> finish());
    }

    /**
     * The tier becomes a string by concatenation, e.g. memberTypeGold gives "2", which
     * MemberSelectGoodsActivity later posts as the nember_type form field.
     */
    private void openGoodsList(int memberType, String title) {
        MemberSelectGoodsActivity.start(this, "" + memberType, title);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this screen as the current one each time it returns to the foreground.
        setCurrentActivity(this);
    }
}
