/*
 * Startup screen: shows the launcher image, creates the shared UserCache and waits for the enter
 * text to be tapped. A tap checks permission and mounted external storage, then reads the cached
 * login state. Any value other than the exact string "true" opens MainActivity as a guest. "true"
 * copies the cached name and password into ApiConfig and opens LoginActivity, which logs in again
 * from the cache. onRequestPermissionsResult repeats this routing when request 1 is granted, and a
 * one-second timer shows a maintenance dialog if this screen is still on top.
 */
package com.jalsator.market.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.app.MyApplication;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.utils.CallUtils;
import com.jalsator.market.common.utils.PermissionUtils;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.DialogNetStateCustom;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.main.MainActivity;

import java.io.IOException;

/**
 * 应用启动页
 */

public class LauncherActivity extends BaseActivity {


    @BindView(R.id.ivLauncher)
    ImageView ivLauncher;
    @BindView(R.id.tvTest)
    TextView tvEnter;

    /**
     * Relaunches this screen as the root of a fresh task: CLEAR_TASK drops the activities already
     * in the task, and NEW_TASK lets a non-activity context start it.
     */
    public static void restart(Context context, String action) {
        Intent it = new Intent();
        it.setClass(context, LauncherActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);

        tvEnter.setOnClickListener(v -> enterApp());

        // The cache must exist before enterApp or LoginActivity call UserCache.get; an IOException
        // is only printed and startup goes on.
        try {
            UserCache.instance = new UserCache(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Glide.with(this).load(R.drawable.launcher).into(ivLauncher);
        // The first argument is the total time and the second the tick interval, so onFinish fires
        // about one second after start and onTick has nothing to do.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Acts only if the launcher is still the foreground activity, so the dialog does
                // not appear over a screen the user has already moved to.
                boolean isRunning = CallUtils.isTopActivity(getPackageName(), "com.jalsator.market.ui.launcher.LauncherActivity", MyApplication.getInstance());

                if (isRunning) {

                    DialogNetStateCustom dialog = new DialogNetStateCustom(LauncherActivity.this, "系统维护中...", "确定");
                    if (!dialog.isShowing()) {
                        dialog.show();
                        // OK only dismisses the dialog, and the user stays on this screen.
                        dialog.setListener(new DialogNetStateCustom.OnOkListener() {
                            @Override
                            public void onOkClick() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        };
        countDownTimer.start();

    }

    /**
     * Leaves the launcher only when checkPermissions returns true for code 1 and external storage
     * is mounted; otherwise the tap does nothing here.
     */
    private void enterApp() {

                if (PermissionUtils.checkPermissions(LauncherActivity.this, 1) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //验证用户上一次是否登录过
                    String loginState = UserCache.get(UserCache.KEY_LOGIN_STATE);
                    // A missing key or any value other than "true", for example "false", counts as
                    // not logged in.
                    if (loginState == null || !loginState.equals("true")) {
                        goToMain();
                        return;
                    } else {
                        // Credentials are handed over through the global ApiConfig; LoginActivity
                        // also reloads them from UserCache and logs in automatically because the
                        // state is "true".
                        ApiConfig.loginName = UserCache.get(UserCache.KEY_USER_NAME);
                        ApiConfig.password = UserCache.get(UserCache.KEY_PASSWORD);
                        Logger.d("  ------  get userName and passWord " + ApiConfig.loginName);
                        LoginActivity.start(LauncherActivity.this, LoginActivity.mainAction);
                        return;
                    }

                }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Case 1 mirrors enterApp's routing; only the first entry of grantResults is checked, and
        // an empty array counts as denied.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // If storage is not mounted, a grant leads nowhere and the user stays here.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //验证用户上一次是否登录过
                        String loginState = UserCache.get(UserCache.KEY_LOGIN_STATE);
                        if (loginState == null || !loginState.equals("true")) {
                            goToMain();

                        } else {
                            ApiConfig.loginName = UserCache.get(UserCache.KEY_USER_NAME);
                            ApiConfig.password = UserCache.get(UserCache.KEY_PASSWORD);
                            Logger.d("  ------  get userName and passWord " + ApiConfig.loginName);
                            LoginActivity.start(LauncherActivity.this, LoginActivity.mainAction);

                        }

                    }
                } else {
                    // Denial shows a toast saying the permissions are needed to open the app.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LauncherActivity.this, "需要获取相关权限 才能打开应用", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Also dismisses any loading indicator, so a message ends a pending wait.
     */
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
    }

    @Override
    protected void initViews() {

    }

    /**
     * Finishes first so Back from MainActivity does not return here, then opens it in
     * not-logged-in mode.
     */
    private void goToMain() {
        finish();
        MainActivity.start(this, MainActivity.doNotLoginAction);
    }

}
