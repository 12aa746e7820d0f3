/*
 * Login screen: fills the name and password fields from UserCache, logs in automatically when the
 * cached state is "true", and otherwise waits for the login button. A successful login saves the
 * credentials and copies the user id, name, invitation code, token and avatar URL into the global
 * ApiConfig. It then either just finishes or opens MainActivity, depending on the action given to
 * start. Other links lead to registration, password recovery, or MainActivity without logging in.
 * clearLogin resets the same ApiConfig session fields and disconnects XMPP.
 */
package com.jalsator.market.ui.login;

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

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.LoginBean;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.moduleChat.xmpp.XmppManager;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.password.FindbackPasswordActivity;
import com.jalsator.market.ui.register.RegisterActivity;

import java.net.HttpURLConnection;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_loginUserName)
    EditText etUserName;
    @BindView(R.id.et_loginPassword)
    EditText etPassword;
    @BindView(R.id.tv_loginForgetPassword)
    TextView tvFogetPassword;
    @BindView(R.id.tv_loginRegisterNow)
    TextView tvRegister;
    @BindView(R.id.tv_doNotlogin)
    TextView tvDonotLogin;


    /**
     * These static actions are shared by all instances; returnAction holds whatever the last start
     * call passed and decides where a successful login leads.
     */
    public static String finishAction = "actionFinishLoginActivity";
    public static String mainAction;
    public static String redirectAction;
    public static String returnAction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.acitivity_login);
        ButterKnife.bind(this);

        // initData must run before the auto-login below, because login reads the name and password
        // from these fields.
        this.initData();

        //上次已登录则自动登录
         String loginState = UserCache.get(UserCache.KEY_LOGIN_STATE);
            if (loginState != null && loginState.equals("true")) {
                login();

            }

        btnLogin.setOnClickListener(v -> {
            login();
        });

        tvDonotLogin.setOnClickListener(v -> {
            goToHome();
        });

        tvRegister.setOnClickListener(v -> {
            goToRegister();
        });
    }


    @Override
    public void showToast(String text) {
        ToastUtils.show(text);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean isShow) {
    }

    @Override
    public void showConfirmDialog(String mainTitle, String subTitle, Boolean result) {
    }

    @Override
    public void showInfo(String info) {
    }

    @Override
    public void showDialog(String title, String content) {
    }

    @Override
    protected void initData() {
        etUserName.setText(UserCache.get(UserCache.KEY_USER_NAME));
        etPassword.setText(UserCache.get(UserCache.KEY_PASSWORD));

        tvFogetPassword.setOnClickListener(v -> FindbackPasswordActivity.start(this));
    }

    @Override
    protected void initViews() {

    }

    private void goToRegister() {
        finish();
        RegisterActivity.start(this);
    }
    /**
     * Opens MainActivity with an empty action, unlike goToHome, which passes the not-logged-in
     * action.
     */
    private void goToMain() {
        finish();
        MainActivity.start(this, "");
    }

    private void goToHome() {
        finish();
        MainActivity.start(this, MainActivity.doNotLoginAction);
    }

    /**
     * Resets only the in-memory flag and the ApiConfig session fields; the cached login state and
     * credentials stay as stored.
     */
    public static void clearLogin() {
            UserCache.loggedIn = false;
            ApiConfig.token = "";
            ApiConfig.userId = 0;
            ApiConfig.avatarUrl = "";
            ApiConfig.addressItems.clear();

        XmppManager.disconnect();
    }

    private void login() {
        UserCache.prepare();
        showLoading("");
        // The password is trimmed, but the user name is sent as typed.
        HttpClientUtil.postLogin(ApiConfig.loginPath, etUserName.getText().toString(), etPassword.getText().toString().trim(), new StatusCallback() {
            @Override
            public void onStatus(int code, String result, int requestCode) {
                // For HTTP 200 the body's own code decides: 0 is success and -1 is logged as
                // failure. The server message is shown as a toast in either case.
                if (code == HttpURLConnection.HTTP_OK) {
                    LoginBean resultbean = new Gson().fromJson(result, LoginBean.class);
                        if (resultbean.getCode()==0){
                            UserCache.saveLogin(etUserName,etPassword);
                            Logger.d("  ---  登录成功\n");
                            // All user details come from the first list entry, so a success
                            // response needs at least one element in data.list.
                            ApiConfig.userId= resultbean.getData().getList().get(0).getUser_id();
                            ApiConfig.loginName=resultbean.getData().getList().get(0).getLogin_name();
                            ApiConfig.invitationCode=resultbean.getData().getList().get(0).getInvitation_code();
                            ApiConfig.password=etPassword.getText().toString().trim();
                            ApiConfig.token=resultbean.getData().getToken();
                            // headimgurl is appended to baseUrl, so a path "/img/a.png" becomes
                            // baseUrl followed by "/img/a.png".
                            ApiConfig.avatarUrl=ApiConfig.baseUrl+resultbean.getData().getList().get(0).getHeadimgurl();

                            // Compared by reference, so only a caller that passes the finishAction
                            // field itself gets the plain finish; any other action, including
                            // null, goes to MainActivity.
                            if (returnAction == finishAction) {
                                finish();
                            } else {
                                goToMain();
                            }
                        }else if (resultbean.getCode()==-1){
                            Logger.d("  ---  登录失败\n"+result);
                        }
                        ToastUtils.show(resultbean.getMsg());

                } else if (code == 0) {
                    // Status 0 comes with an error text in result, such as an unknown host;
                    // showToast also dismisses the loading indicator.
                    showToast("登录异常" + result);
                    if (result.contains("UnknownHostException")) {
                    }
                }
                // Runs for every status, including those other than 200 and 0 that show nothing
                // else.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setCurrentActivity(this);
    }

    /**
     * Stores the action in the static returnAction before launching; context must be an Activity
     * because of the transition cast.
     */
    public static void start(Context context, String action) {
        LoginActivity.returnAction = action;

        Intent startIntent = new Intent();
        startIntent.setClass(context, LoginActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(startIntent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
