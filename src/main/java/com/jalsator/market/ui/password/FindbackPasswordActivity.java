/*
 * Screen that recovers a password with a mobile number, an SMS code, the new password twice and an
 * invitation code. It inflates the same layout as the change-password screen and makes the extra
 * member row visible. It retitles the header and button, then wires back, submit and get-code in
 * the same way. A get-code tap validates the number, requests an SMS and starts a countdown from
 * 60. Submit posts the fields, the invitation code and the token to the same edit endpoint, and it
 * closes the screen when the server returns code 0.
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
import android.widget.RelativeLayout;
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

public class FindbackPasswordActivity extends BaseActivity {

    /**
     * Input snapshots filled only by submit; they stay empty until it first runs.
     */
    private String tele = "";

    private String code = "";

    private String password = "";

    private String passwordAgain = "";

    /**
     * Holds the etMember text, sent as invitation_code.
     */
    private String member = "";

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView  tvHeaderTitle;


    @BindView(R.id.btnPassword)
    Button    btnPassword;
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
    @BindView(R.id.etMember)
    EditText etMember;

    @BindView(R.id.rlMember)
    RelativeLayout rlMember;

    /**
     * The context is cast to Activity for the slide transition, so callers must pass an Activity.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent().setClass(context, FindbackPasswordActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the change-password layout; only the visibility and text changes in initData make
        // it look different.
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
        // Makes the member row visible; ChangePasswordActivity leaves this row as the layout
        // defines it.
        rlMember.setVisibility(View.VISIBLE);
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("找回密码");
        // The button text is replaced because the shared layout's own text belongs to the change
        // screen.
        btnPassword.setText("找回密码");
        ivHeaderLeft.setOnClickListener(v -> finish());
        btnPassword.setOnClickListener(v -> submit());
        initGetCodeButton();
    }

    // Resumes a running code countdown, or arms the "get code" button.
    private void initGetCodeButton() {
        // If a countdown from an earlier visit is still running, it resumes with the time left;
        // the click listener is attached either way, for when it ends.
        if (CountDownUtils.getRemainingTime() > 0) {
            CountDownUtils.startCountDown(CountDownUtils.getRemainingTime(), 1000, 100, this, tvGetCode);
        }
            tvGetCode.setOnClickListener((view) -> {
                // Only a valid mobile number sends the request and restarts the countdown; an
                // invalid entry leaves the button free.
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
     * Reads all five inputs at tap time and sends them unchanged, with no local comparison of the
     * two passwords.
     */
    private void submit() {
        tele = etTele.getText().toString();
        code = etCode.getText().toString();
        password = etPassword.getText().toString();
        passwordAgain = etPasswordAgain.getText().toString();
        member = etMember.getText().toString();
        // Flat list of alternating name and value entries; each pair must keep its name directly
        // before its value.
        List<String> params = new ArrayList<>();
        params.add("mobile");
        params.add(tele);
        params.add("verification_code");
        params.add(code);
        params.add("password");
        params.add(password);
        params.add("password_again");
        params.add(passwordAgain);
        // Unlike the change screen, this form sends invitation_code and no uid, while the token is
        // still appended.
        params.add("invitation_code");
        params.add(member);
        params.add("token");
        params.add(ApiConfig.token + "");
        HttpClientUtil.postForm(ApiConfig.editCodePath, params, new StatusCallback() {
            @Override
            public void onStatus(int i, String s, int e) {
                // For status 200 the body is parsed: code 0 closes the screen, -1 only logs, and
                // the server's msg is toasted either way.
                if (i == HttpURLConnection.HTTP_OK) {
                    MessgeBean mb = new Gson().fromJson(s, MessgeBean.class);
                    if (mb.getCode() == 0) {
                        Logger.d("  ---  findbackPassword 成功\n" + s);
                        finish();
                    } else if (mb.getCode() == -1) {
                        Logger.d("  ---  findbackPassword 失败\n" + s);
                    }
                    ToastUtils.show(mb.getMsg());
                    // Here dismissLoading runs only on status 200; status 0 clears the indicator
                    // through showToast, and any other status leaves it as it is.
                    dismissLoading();
                } else if (i == 0) {
                    showToast("findbackPassword 异常" + s);
                }
            }
        });
    }

    private void requestCode() {
        // The indicator is cleared in the callback below on every status.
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
                    // s + "" gives the text "null" for a null body, so the toast always receives a
                    // string.
                    showToast(s + "");
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen through setCurrentActivity whenever it returns to the foreground.
        setCurrentActivity(this);
    }
}
