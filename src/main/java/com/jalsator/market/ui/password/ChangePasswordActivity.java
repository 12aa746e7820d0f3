/*
 * Screen that lets a user set a new password by entering a mobile number, an SMS verification code
 * and the new password twice. onCreate inflates the layout, lets ButterKnife fill the annotated
 * view fields, then initData wires the header back arrow, the submit button and the get-code text.
 * A get-code tap validates the number, posts it to the SMS endpoint and starts a countdown from 60
 * on the same text view. A submit tap posts every field plus the stored user id and token as a
 * form, and the screen closes when the server answers with code 0.
 */
package com.jalsator.market.ui.password;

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

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.CountDownUtils;
import com.jalsator.market.common.utils.InputValidator;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.ui.login.LoginActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Snapshots of the inputs, taken only when submit runs; they stay empty until the first
     * submit.
     */
    private String tele = "";

    private String code = "";

    private String newPassword = "";

    private String newPasswordAgain = "";

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView  tvHeaderTitle;


    @BindView(R.id.btnPassword)
    Button    btnChangePassword;
    @BindView(R.id.tvGetCode)
    TextView  tvGetCode;
    @BindView(R.id.etTele)
    EditText  etTele;
    @BindView(R.id.etCode)
    EditText  etCode;
    @BindView(R.id.etNewPassword)
    EditText etPassword;
    @BindView(R.id.etNewPasswordAgain)
    EditText etPasswordAgain;

    /**
     * The context is cast to Activity for the slide transition, so the caller must be an Activity
     * or the cast throws ClassCastException.
     */
    public static void start(final Context context, String str) {
        context.startActivity(new Intent().setClass(context, ChangePasswordActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound views exist, and binding
        // must come before initData, which dereferences them.
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void showToast(String str) {
        ToastUtils.show(str);
        dismissLoading();

    }

    @Override
    public void setLoadingState(Boolean loadState) {

    }

    @Override
    public void showConfirmDialog(String title, String message, Boolean state) {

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
        tvHeaderTitle.setText("修改密码");
        ivHeaderLeft.setOnClickListener(v -> finish());
        // The submit tap sends the form straight away; no loading indicator is shown for it.
        btnChangePassword.setOnClickListener(v -> submit());
        initGetCodeButton();
    }

    // Resumes a running code countdown, or arms the "get code" button.
    private void initGetCodeButton() {
        // If a countdown from an earlier visit is still running, it resumes with the time left;
        // the click listener is attached either way, for when it ends.
        if (CountDownUtils.getRemainingTime() > 0) {
            CountDownUtils.startCountDown(CountDownUtils.getRemainingTime(), 1000, 100, this, tvGetCode);
        }
            // Only a number that passes the mobile check sends the request and restarts the
            // countdown, so an invalid entry neither sends a request nor locks the button.
            tvGetCode.setOnClickListener((view) -> {
                if (InputValidator.validate(this, etTele, InputValidator.TYPE_MOBILE)) {
                    requestCode();
                    CountDownUtils.startCountDown(60, 1000, 100, this, tvGetCode);
                }
            });
    }

    private void navigateToLogin() {
        LoginActivity.start(this, "");
    }

    /**
     * Reads all four fields at tap time and sends them as they are; this method makes no local
     * check that the two passwords match or that the code is filled in.
     */
    private void submit() {
        tele = etTele.getText().toString();
        code = etCode.getText().toString();
        newPassword = etPassword.getText().toString();
        newPasswordAgain = etPasswordAgain.getText().toString();
        // Params are a flat list of alternating entries, a name at each even index and its value
        // at the next odd index, so each add pair must stay together and in that order.
        List<String> params = new ArrayList<>();
        params.add("mobile");
        params.add(tele);
        params.add("verification_code");
        params.add(code);
        params.add("password");
        params.add(newPassword);
        params.add("password_again");
        params.add(newPasswordAgain);
        params.add("uid");
        // Appending "" turns the value into text, so a null value is sent as the string "null".
        params.add(ApiConfig.userId + "");
        params.add("token");
        params.add(ApiConfig.token + "");
        HttpClientUtil.postForm(ApiConfig.editCodePath, params, new StatusCallback() {
            @Override
            public void onStatus(int i, String s, int e) {
                // i is the status passed by HttpClientUtil: 200 parses the body, where code 0
                // closes the screen and -1 only logs, and in every 200 case the server's msg is
                // toasted. Status 0 shows the body with a label, and any other status shows
                // nothing.
                if (i == HttpURLConnection.HTTP_OK) {
                    MessgeBean mb = new Gson().fromJson(s, MessgeBean.class);
                    if (mb.getCode() == 0) {
                        Logger.d("  ---  changePassword 成功\n" + s);
                        finish();
                    } else if (mb.getCode() == -1) {
                        Logger.d("  ---  changePassword 失败\n" + s);
                    }
                    ToastUtils.show(mb.getMsg());
                } else if (i == 0) {
                    showToast("changePassword 异常" + s);
                }
                // Runs for every status, so the indicator is cleared whatever the outcome.
                dismissLoading();
            }
        });
    }

    private void requestCode() {
        // The indicator stays up until the callback below clears it.
        showLoading("");
        List<String> params = new ArrayList<>();
        params.add("mobile");
        params.add(etTele.getText().toString());
        HttpClientUtil.postForm(ApiConfig.sendSmsPath, params, new StatusCallback() {
            @Override
            public void onStatus(int i, String s, int e) {
                if (i == HttpURLConnection.HTTP_OK) {
                    MessgeBean mb = new Gson().fromJson(s, MessgeBean.class);
                    if (mb.getCode() == 0) {

                    } else if (mb.getCode() == -1) {
                    }
                    ToastUtils.show(mb.getMsg());
                } else if (i == 0) {
                    // s + "" yields the text "null" when the body is null, so the toast always
                    // gets a string.
                    showToast(s + "");
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen through setCurrentActivity each time it returns to the foreground.
        setCurrentActivity(this);
    }
}
