/*
 * Runs a transfer form: the user enters a member code, an amount and a note, picks one of two
 * currency options and submits, and the screen shows the balance for the chosen option. On each
 * onResume it shows a loading indicator and fetches the balance list again into payList. The radio
 * group later reads from that stored list. Submitting posts the form fields together with the
 * stored user id and token. When the HTTP status is OK, it toasts the server message and closes
 * the screen on a success code.
 */
package com.jalsator.market.ui.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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

public class TransferDetailActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rbg)
    RadioGroup mRadioGroup;
    @BindView(R.id.tv_transferDetailRemain)
    TextView tvRemain;
    @BindView(R.id.et_transferDetailMemberCode)
    EditText etCode;
    @BindView(R.id.et_transferDetailCount)
    EditText etCount;
    @BindView(R.id.et_transferDetailNote)
    EditText etNote;
    @BindView(R.id.btn_transferDetail)
    Button btn;

    private PayListBean payList;

    /**
     * The context must be an Activity, because it is cast to one to apply the slide transition.
     */
    public static void start(Context mContext, String data) {
        Intent intent = new Intent();
        intent.setClass(mContext, TransferDetailActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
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
        tvHeaderTitle.setText("转让");
        ivHeaderLeft.setOnClickListener((view) -> finish());
        // Submit reads the three inputs at click time, so every edit made up to the click is sent.
        btn.setOnClickListener((view)->submitTransfer());
        //支付类型切换
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each option sets the id sent with the transfer and shows the balance from a
                // fixed list position. The first option sends "4" and reads index 3, and the
                // second sends "3" and reads index 2, so the list needs at least four entries. If
                // payList has not arrived yet, only currencyId changes.
                if (checkedId== R.id.ck_transferDetail1){
                    currencyId="4";
                    if (payList!=null) {
                        tvRemain.setText(StringUtils2.currencySymbol() + StringUtils2.formatPrice(payList.getData().getList().get(3).getMoney()));
                    }
                } else if (checkedId== R.id.ck_transferDetail2){
                    currencyId="3";
                    if (payList!=null) {
                        tvRemain.setText(StringUtils2.currencySymbol() + StringUtils2.formatPrice(payList.getData().getList().get(2).getMoney()));
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    /**
     * currencyId starts at "4", matching the index-3 balance that requestPayList shows first. The
     * other three fields are overwritten on every submit.
     */
    private String memberCode="",count="",note="",currencyId="4";

    private void submitTransfer() {
        memberCode=etCode.getText().toString();
        count=etCount.getText().toString();
        note=etNote.getText().toString();
        // The parameters are a flat list of alternating names and values, so each name must be
        // followed directly by its value.
        List<String> params = new ArrayList<>();
        params.add("uid");
        // Prefixing "" turns the id and the token into strings, and an unset one becomes "null".
        params.add("" + ApiConfig.userId);
        params.add("token");
        params.add("" + ApiConfig.token);
        params.add("invitation_code");
        params.add(memberCode);
        params.add("trade_money");
        params.add(count);
        params.add("leave_word");
        params.add(note);
        params.add("currency_id");
        params.add(currencyId);

        HttpClientUtil.postForm(ApiConfig.transferPath, params, new StatusCallback() {
            @Override
            public void onStatus(int code, String body, int requestCode) {
                // Only an HTTP 200 body is parsed. A code of 0 shows the body as a toast, and any
                // other status only ends the loading state.
                if (code == HttpURLConnection.HTTP_OK) {
                    MessgeBean messgeBean = new Gson().fromJson(body, MessgeBean.class);
                    // Server code 0 closes the screen. The message toast after this still runs for
                    // every parsed reply, whether or not it succeeded.
                    if (messgeBean.getCode() == 0) {
                        finish();
                    } else if (messgeBean.getCode() == -1) {
                    }
                    ToastUtils.show(messgeBean.getMsg());

                } else if (code == 0) {
                    showToast(body + "");
                }
                // dismissLoading runs on every path through the callback.
                dismissLoading();
            }
        });

    }

    private void requestPayList(){
        List<String> params = new ArrayList<>();
        params.add("uid");
        params.add("" + ApiConfig.userId);


        HttpClientUtil.postForm(ApiConfig.currencyListPath, params, new StatusCallback() {
            @Override
            public void onStatus(int code, String body, int requestCode) {
                if (code == HttpURLConnection.HTTP_OK) {

                    // The parsed reply is kept in payList even when its code is not 0, and the
                    // radio listener reads from it from then on.
                    payList = new Gson().fromJson(body, PayListBean.class);

                    if (payList.getCode() == 0) {

                        // The first balance shown comes from index 3, the same position the
                        // default currency option uses.
                        tvRemain.setText(StringUtils2.currencySymbol()+StringUtils2.formatPrice(payList.getData().getList().get(3).getMoney()));

                    } else if (payList.getCode() == -1) {
                        ToastUtils.show(payList.getMsg());
                    }

                } else if (code == 0) {
                    showToast(body + "");
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        // Loading is shown before the request and cleared in its callback. Because this runs on
        // every resume, the balance is refreshed each time the screen returns.
        showLoading("");
        requestPayList();
    }
}
