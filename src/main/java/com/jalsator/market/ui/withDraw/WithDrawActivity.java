/*
 * Lets the user request a cash withdrawal. On every resume it shows a loading state and fetches
 * the user's currency list to display the withdrawable amount. The button posts the user id, token
 * and typed amount. A reply with code 0 closes the screen, and the server message is shown as a
 * toast for any HTTP 200 reply. Each request callback ends by dismissing the loading state.
 */
package com.jalsator.market.ui.withDraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.bean.PayListBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 我要提现页面
 */

public class WithDrawActivity extends BaseActivity {


    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_withDrawCount)
    EditText etCount;
    @BindView(R.id.tv_withDrawAllowCount)
    TextView tvAllowCount;
    @BindView(R.id.btn_withDraw)
    Button btn;

    /**
     * The context must be an Activity, since it is cast to one to set the slide transition; any
     * other context throws ClassCastException.
     */
    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent();
        intent.setClass(context, WithDrawActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void setLoadingState(Boolean isRequesting) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Also dismisses loading, so failure paths that toast through here clear the loading state
     * too.
     */
    @Override
    public void showToast(String info) {
        ToastUtils.show(info);
        dismissLoading();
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

    /**
     * Runs from onCreate after ButterKnife.bind, because it touches the bound views.
     */
    @Override
    protected void initData() {

        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("我要提现");
        ivHeaderLeft.setOnClickListener(v -> {
            finish();
        });
        btn.setOnClickListener((View view) -> {
            submitWithdrawal();
        });

    }

    @Override
    protected void initViews() {

    }


    private void submitWithdrawal() {

        // Parameters go as a flat list of alternating names and values. The amount is sent exactly
        // as typed, and no check on it is made here.
        List<String> apiParams = new ArrayList<>();
        apiParams.add("uid");
        apiParams.add(ApiConfig.userId + "");
        apiParams.add("token");
        apiParams.add(ApiConfig.token + "");
        apiParams.add("money");
        apiParams.add(etCount.getText().toString() + "");

        HttpClientUtil.postForm(ApiConfig.cashWithdrawAddPath, apiParams, new StatusCallback() {
            @Override
            public void onStatus(int status, String content, int what) {
                if (status == HttpURLConnection.HTTP_OK) {
                    MessgeBean messgeBean = new Gson().fromJson(content, MessgeBean.class);
                    if (messgeBean.getCode() == 0) {
                        finish();
                    } else if (messgeBean.getCode() == -1) {

                    }
                    ToastUtils.show(messgeBean.getMsg());
                } else if (status == 0) {
                    showToast(content + "");
                }
                dismissLoading();
            }
        });
    }

    /**
     * Only the uid is sent here. The withdrawable amount is taken from the third entry (index 2)
     * of the returned list, so a reply with fewer than three entries throws
     * IndexOutOfBoundsException.
     */
    private void loadAvailableBalance() {
        List<String> apiParams = new ArrayList<>();
        apiParams.add("uid");
        apiParams.add(ApiConfig.userId + "");
        HttpClientUtil.postForm(ApiConfig.currencyListPath, apiParams, new StatusCallback() {
            @Override
            public void onStatus(int status, String content, int arg2) {
                if (status == HttpURLConnection.HTTP_OK) {
                    PayListBean payListBean = new Gson().fromJson(content, PayListBean.class);
                    if (payListBean.getCode() == 0) {
                        tvAllowCount.setText("可提现 ￥" + StringUtils2.nullToEmpty(payListBean.getData().getList().get(2).getMoney()));
                    } else if (payListBean.getCode() == -1) {
                        ToastUtils.show(payListBean.getMsg());
                    }
                } else if (status == 0) {
                    showToast(content + "");
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        // Loading is shown before the request and dismissed in its callback. The balance is
        // therefore refreshed each time the screen comes back to the front.
        showLoading("");
        loadAvailableBalance();

    }
}
