/*
 * Screen offering three membership upgrades: silver to gold, gold to diamond and silver to
 * diamond. Tapping one stores a number in ApiConfig.memberType and opens MemberSelectGoodsActivity
 * with a member-type string and a title. Each onResume posts the user's uid and login name to the
 * user-info endpoint and writes the whole days left until the returned active time into
 * tvRemainTime. onCreate binds the views with ButterKnife before initData runs, so the listeners
 * and header calls find non-null fields. The header back button only finishes the activity.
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

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.PersonInfomationBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.ToastUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PromoteMemberSelectActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.ivSilverToGold)
    ImageView ivSilverToGold;
    @BindView(R.id.ivGoldToDiamond)
    ImageView ivGoldToDiamond;
    @BindView(R.id.ivSilverToDiamond)
    ImageView ivSilverToDiamond;
    @BindView(R.id.tvRemainTime)
    TextView tvRemainTime;

    /**
     * Launches the screen with a left-push animation. context must be an Activity because it is
     * cast to one for the transition; any other Context throws ClassCastException after
     * startActivity has already been called.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PromoteMemberSelectActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_member_select);
        // Fills the @BindView fields. It must come after setContentView, which creates the views,
        // and before initData, which uses them.
        ButterKnife.bind(this);
        initData();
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
        tvHeaderTitle.setVisibility(View.VISIBLE);

        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("升级单");

        // Gold-to-diamond and silver-to-diamond both pass memberTypeDiamond. ApiConfig.memberType
        // (1, 2 or 3) is the only value that tells the three paths apart.
        ivSilverToGold.setOnClickListener((v) -> {
            openGoodsList(BecomeMemberSelectActivity.memberTypeGold, "银卡升金卡");
            ApiConfig.memberType = 1;
        });
        ivGoldToDiamond.setOnClickListener((v) -> {
            openGoodsList(BecomeMemberSelectActivity.memberTypeDiamond, "金卡升钻卡");
            ApiConfig.memberType = 2;
        });
        ivSilverToDiamond.setOnClickListener((v) -> {
            openGoodsList(BecomeMemberSelectActivity.memberTypeDiamond, "银卡升钻卡");
            ApiConfig.memberType = 3;
        });
        ivHeaderLeft.setOnClickListener((v) -> {
            finish();
        });
    }

    /**
     * Passes the member type as a decimal string, so 2 becomes "2".
     */
    private void openGoodsList(int memberType, String title) {
        MemberSelectGoodsActivity.start(this, memberType + "", title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        // Loading here instead of in onCreate refreshes the remaining days each time the user
        // returns to this screen, for example after backing out of the goods list.
        loadPersonInfo();
    }

    private void loadPersonInfo() {
        // Form fields go in as one flat list of alternating names and values: uid, its value,
        // login_name, its value. userId is turned into text by string concatenation.
        List<String> keyValues = new ArrayList<>();
        keyValues.add("uid");
        keyValues.add(ApiConfig.userId + "");
        keyValues.add("login_name");
        keyValues.add(ApiConfig.loginName);

        HttpClientUtil.postForm(ApiConfig.userInfoPath, keyValues, new StatusCallback() {
            @Override
            public void onStatus(int statusCode, String jsonString, int requestCode) {
                // Only an HTTP 200 body is parsed. A body code of 0 fills in the days, -1 shows
                // the server's message, and any other code leaves the screen unchanged.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Gson gson = new Gson();
                    PersonInfomationBean bean = gson.fromJson(jsonString, PersonInfomationBean.class);
                    if (bean.getCode() == 0) {
                        Logger.d("  ---  PersonInfomation 成功 " + "\n" + jsonString);
                        // Both sides are in seconds, since active_time is treated as seconds.
                        // An active_time already past gives 0. Example: now 1,000,000 and
                        // active_time 1,172,800 give 172,800 s, which is 2 days. A gap of
                        // 172,799 s truncates to 1.
                        long currTime = System.currentTimeMillis() / 1000;
                        // Reads active_time from the first entry of the returned data list and
                        // parses it as a decimal long.
                        long endTime = Long.parseLong(bean.getData().getList().get(0).getActive_time());
                        // seconds from now until the active time, shown in whole days
                        int remainDays = (int) (Math.max(0, endTime - currTime) / 86400L);
                        tvRemainTime.setText(remainDays + "天");
                    } else if (bean.getCode() == -1) {
                        Logger.d("  ---  PersonInfomation 失败 " + "\n" + jsonString);
                        ToastUtils.show(bean.getMsg());
                    }
                } else if (statusCode == 0) {
                    showToast("PersonInfomation 异常  " + jsonString);
                }
                // Reached on every branch, so the loading indicator is dismissed whatever the
                // outcome of the request.
                dismissLoading();
            }

        });

    }
}
