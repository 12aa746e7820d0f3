/*
 * Runs the sign-up screen: it checks that all six form fields are filled, posts the registration
 * form, and lets the user request an SMS code for the phone number while a countdown runs on the
 * code label. Both requests go through HttpClientUtil.postForm as flat name/value lists. Their
 * callbacks parse the JSON with Gson, toast the server message and end the loading indicator that
 * showLoading started. On a code of 0 from registration, or on the "go to login" label, goToLogin
 * passes the invitation code and password to UserCache.saveAccount, closes this screen and opens
 * LoginActivity. ApiConfig.invitationCode is the static value that carries the code from the
 * register callback to goToLogin.
 */
package com.jalsator.market.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.bean.RegisterBean;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.CountDownUtils;
import com.jalsator.market.common.utils.InputValidator;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.ui.login.LoginActivity;
import com.orhanobut.logger.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_registerInvitation)
    EditText etInvitation;//邀请码输入框
    @BindView(R.id.et_registerUserName)
    EditText etUserName;//用户名输入框
    @BindView(R.id.et_registerTele)
    EditText etTele;//手机号
    @BindView(R.id.et_registerCode)
    EditText etCode;//验证码
    @BindView(R.id.et_registerPassWord)
    EditText etPassWord;//密码
    @BindView(R.id.et_registerPassWordAgain)
    EditText etPassWordAgain;//确认密码
    @BindView(R.id.tvRegisterCode)
    TextView tvRegisterCode;//点击获取验证码
    @BindView(R.id.btn_register)
    Button btnRegister;//注册
    @BindView(R.id.tv_doNotRegister)
    TextView tvDoNotRegister;//不注册（去登录）

    /**
     * Opens this screen from any context. The cast on the next line means the context must be an
     * Activity, or a ClassCastException is thrown after the screen has already been started.
     */
    public static void start(Context context) {
        context.startActivity(new Intent().setClass(context, RegisterActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_register);
        // Binding must come after setContentView and before initData, because initData reads the
        // bound views straight away.
        ButterKnife.bind(this);
        initData();
    }


    @Override
    public void showToast(String text) {
        // Also hides the loading indicator, so the error paths that call showToast end the spinner
        // even before their own dismissLoading call.
        ToastUtils.show(text);
        dismissLoading();
    }

    @Override
    public void setLoadingState(final Boolean showLoading) {
    }

    @Override
    public void showConfirmDialog(String title, String message, Boolean showLoading) {
    }

    @Override
    public void showInfo(String msg) {
    }

    @Override
    public void showDialog(String title, String message) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this screen to the base class again each time it returns to the foreground.
        setCurrentActivity(this);
    }

    @Override
    protected void initData() {
        initGetCodeButton();
        btnRegister.setOnClickListener(v -> {
            // Only empty text is rejected here, so entries made only of spaces pass. Format and
            // matching passwords are not checked before register() runs.
            if (etInvitation.getText().toString().equals("") || etUserName.getText().toString().equals("") || etTele.getText().toString().equals("") || etCode.getText().toString().equals("") || etPassWord.getText().toString().equals("") || etPassWordAgain.getText().toString().equals("")) {
                ToastUtils.show("请输入完整的信息！");
                return;
            }
            register();
        });
        tvDoNotRegister.setOnClickListener(v -> goToLogin());
    }

    @Override
    protected void initViews() {

    }

    /**
     * 获取验证码按钮：倒计时未结束则继续倒计时，并设置点击事件
     */
    private void initGetCodeButton() {
        // The countdown state lives in CountDownUtils rather than in this Activity, so reopening
        // the screen mid-countdown resumes it on the new label. A remaining value of 42 restarts
        // from 42 instead of re-enabling the label.
        if (CountDownUtils.getRemainingTime() > 0) {
            CountDownUtils.startCountDown(CountDownUtils.getRemainingTime(), 1000L, 100L, this, tvRegisterCode);
        }
            tvRegisterCode.setOnClickListener(v -> {
                // The countdown starts as soon as the request is sent, without waiting for the
                // reply, so a failed send still locks the label for the 60 countdown.
                if (InputValidator.validate(this, etTele, InputValidator.TYPE_MOBILE)) {
                    requestVerificationCode();
                    CountDownUtils.startCountDown(60, 1000L, 100L, this, tvRegisterCode);
                }
            });
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        showLoading("");
        // postForm takes alternating name and value entries, so order matters: each key must be
        // followed directly by its value.
        List<String> params = new ArrayList<>();
        params.add("mobile");
        params.add(etTele.getText().toString());
        HttpClientUtil.postForm(ApiConfig.sendSmsPath, params, new StatusCallback() {
            @Override
            public void onStatus(int status, String responseText, int flag) {
                // Status 0 shows responseText through showToast. Any other non-200 status only
                // reaches dismissLoading.
                if (status == HttpURLConnection.HTTP_OK) {
                    MessgeBean message = new Gson().fromJson(responseText, MessgeBean.class);
                    switch (message.getCode()) {
                        case 0:

                            break;
                        case -1:
                            break;
                        default:
                            break;
                    }
                    ToastUtils.show(message.getMsg());
                } else if (status == 0) {
                    showToast(responseText + "");
                }
                dismissLoading();
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        showLoading("");
        // Same alternating name/value layout as the code request; all six field texts are sent
        // exactly as typed.
        List<String> params = new ArrayList<>();
        params.add("login_name");
        params.add(etUserName.getText().toString());
        params.add("mobile");
        params.add(etTele.getText().toString());
        params.add("invitation_code");
        params.add(etInvitation.getText().toString());
        params.add("verification_code");
        params.add(etCode.getText().toString());
        params.add("password");
        params.add(etPassWord.getText().toString());
        params.add("password_again");
        params.add(etPassWordAgain.getText().toString());
        HttpClientUtil.postForm(ApiConfig.registerPath, params, new StatusCallback() {
            @Override
            public void onStatus(int status, String responseText, int flag) {
                if (status == HttpURLConnection.HTTP_OK) {
                    RegisterBean registerBean = new Gson().fromJson(responseText, RegisterBean.class);
                    if (registerBean != null && registerBean.getData() != null && registerBean.getData().getList() != null) {
                        // The invitation code from data.list is kept in the static ApiConfig field
                        // so that goToLogin can pass it to UserCache.saveAccount.
                        ApiConfig.invitationCode = StringUtils2.normalize("" + registerBean.getData().getList().getInvitation_code());
                    }
                    // A blank body parses to null and is taken as a failed sign-up.
                    switch (registerBean == null ? -1 : registerBean.getCode()) {
                        case 0:
                            Logger.d("  ---  注册成功\n" + responseText);
                            // Only code 0 leaves this screen. goToLogin finishes the Activity, yet
                            // the toast and dismissLoading below still run in this callback.
                            goToLogin();
                            break;
                        case -1:
                            Logger.d("  ---  注册失败\n" + responseText);
                            break;
                        default:
                            break;
                    }
                    // The server message is toasted for every code, success included.
                    ToastUtils.show(registerBean == null ? "注册异常" : "" + registerBean.getMsg());
                } else if (status == 0) {
                    showToast("注册异常" + responseText);
                }
                dismissLoading();
            }
        });
    }

    /**
     * 跳转到登录
     */
    private void goToLogin() {
        // When reached through tvDoNotRegister without a prior successful registration, invitationCode
        // may be unset, and "" + null gives the text "null" before normalize.
        UserCache.saveAccount(StringUtils2.normalize("" + ApiConfig.invitationCode), etPassWord.getText().toString().trim());
        // Finishing removes this screen from the back stack, so pressing back on the login screen
        // does not return to the form.
        finish();
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
    }
}
