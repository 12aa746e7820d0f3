package com.jalsator.market.ui.bankOfCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.BankOfCardBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡页面: shows the user's bank card from bankCardListPath; the button adds one or changes it
 * in ChangeBankOfCardActivity.
 */
public class BankOfCardActivity extends BaseActivity {

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_bankOfCardName)
    TextView tvName;
    @BindView(R.id.tv_bankOfCardNumber)
    TextView tvNumber;
    @BindView(R.id.tv_bankOfCardBankOfName)
    TextView tvBankOfName;
    @BindView(R.id.tv_bankOfCardBranch)
    TextView tvBranch;
    @BindView(R.id.btn_bankOfCard)
    Button btn;

    public static void start(Context context, String tag) {
        Intent intent = new Intent();
        intent.setClass(context, BankOfCardActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_of_card);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void showToast(String info) {
        ToastUtils.show(info);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean isRequesting) {

    }

    @Override
    public void showConfirmDialog(String title, String info, Boolean isShowCodeInput) {

    }

    @Override
    public void showInfo(String info) {

    }

    @Override
    public void showDialog(String title, String info) {

    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("我的银行卡");
        ivHeaderLeft.setOnClickListener(v -> finish());
        btn.setOnClickListener(v -> ChangeBankOfCardActivity.start(this));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        // Reloads on every resume, so a card saved in ChangeBankOfCardActivity shows on return.
        showLoading("");
        loadCard();
    }

    private void loadCard() {
        List<String> apiParams = new ArrayList<>();
        apiParams.add("uid");
        apiParams.add(ApiConfig.userId + "");
        apiParams.add("token");
        apiParams.add(ApiConfig.token + "");
        HttpClientUtil.postForm(ApiConfig.bankCardListPath, apiParams, new StatusCallback() {
            @Override
            public void onStatus(int status, String content, int what) {
                if (status == 200) {
                    BankOfCardBean bean = new Gson().fromJson(content, BankOfCardBean.class);
                    if (bean.getCode() == 0) {
                        List<BankOfCardBean.DataBean.ListBean> list = bean.getData().getList();
                        showCard(list == null || list.isEmpty() ? null : list.get(0));
                    } else if (bean.getCode() == -1) {
                        ToastUtils.show(bean.getMsg());
                    }
                } else if (status == 0) {
                    showToast(content + "");
                }
                dismissLoading();
            }
        });
    }

    /** No card yet: empty rows and the button adds one. */
    private void showCard(BankOfCardBean.DataBean.ListBean card) {
        tvName.setText(card == null ? "" : "持卡人: " + StringUtils2.nullToEmpty(card.getName()));
        tvNumber.setText(card == null ? "" : "卡号: " + StringUtils2.nullToEmpty(card.getCard_number()));
        tvBankOfName.setText(card == null ? "" : "开户银行: " + StringUtils2.nullToEmpty(card.getBank_name()));
        tvBranch.setText(card == null ? "" : "开户支行: " + StringUtils2.nullToEmpty(card.getBank_branch()));
        btn.setText(card == null ? "添加银行卡" : "修改银行卡");
    }
}
