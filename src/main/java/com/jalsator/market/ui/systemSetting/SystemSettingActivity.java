/*
 * Runs the system settings screen: a header with a back arrow, plus rows that clear the storage
 * directory and show its new size, dial a service number after confirmation, open the
 * change-password and about screens, and log the user out. initData does all the wiring after
 * ButterKnife.bind in onCreate. Each click then hands off to a small private helper or to another
 * activity's start method. Logout clears the cached user and the login state before it launches
 * the login screen.
 */
package com.jalsator.market.ui.systemSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsator.market.R;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.utils.CallUtils;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.ui.aboutUs.AboutUsActivity;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.password.ChangePasswordActivity;

public class SystemSettingActivity extends BaseActivity {

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.btn_systemSetting)
    Button btnLoginOut;
    @BindView(R.id.rl_systemSettingService)
    RelativeLayout rlService;
    @BindView(R.id.tv_systemSettingCache)
    TextView tvCache;
    @BindView(R.id.rl_systemSettingCache)
    RelativeLayout rlCache;
    @BindView(R.id.rl_systemSettingPassword1)
    RelativeLayout rlChangePassword;
    @BindView(R.id.rl_systemSettingAboutUs)
    RelativeLayout rlAboutUs;
    @BindView(R.id.rl_systemSettingPassword2)
    RelativeLayout rlPayPassword;
    @BindView(R.id.tv_systemSettingService)
    TextView tvService;

    /**
     * The context must be an Activity, because it is cast to one to apply the slide transition.
     */
    public static void start(Context mContext, String data) {
        Intent intent = new Intent();
        intent.setClass(mContext, SystemSettingActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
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
        // A view keeps only one click listener, so a listener set later on this same button
        // replaces this one.
        btnLoginOut.setOnClickListener((view)->goToMain());
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("系统设置");
        ivHeaderLeft.setOnClickListener((view) -> finish());

        rlService.setOnClickListener((v)->{showCallDialog();});

        //缓存
        rlCache.setOnClickListener((v)->{
            // Deletes everything under the storage root, then reads the size again so the label
            // shows what remains. The label is the number followed by " M", padded with three
            // spaces on each side.
            StorageUtils.deleteRecursive(StorageUtils.ROOT_DIR);
            tvCache.setText("   "+StringUtils2.formatSize(StorageUtils.ROOT_DIR)+" M   ");
        });

        rlChangePassword.setOnClickListener((view)->openChangePassword());

        rlAboutUs.setOnClickListener((view)->AboutUsActivity.start(this,""));

        // This row only shows a toast and opens nothing.
        rlPayPassword.setOnClickListener((view)-> ToastUtils.show("加载失败..."));

        // This is the last listener set on the button, so a click runs logout.
        btnLoginOut.setOnClickListener((view)-> logout());

        // Initial size label, computed once during setup. After that only the cache row refreshes
        // it.
        tvCache.setText("   "+StringUtils2.formatSize(StorageUtils.ROOT_DIR)+" M   ");

    }

    @Override
    protected void initViews() {

    }
    private void goToMain() {
        // finish only schedules this screen's removal, so starting the next activity right after
        // it still works from this context.
        finish();
        Intent mIntent=new Intent(this, MainActivity.class);
        startActivity(mIntent);
    }

    private void logout(){
        // The cached user and the stored login are both cleared before the login screen opens, so
        // it starts without the old session. This screen finishes, so pressing back does not
        // return to it.
        UserCache.clear();
        finish();
        LoginActivity.clearLogin();

        goLogin();
    }

    private void goLogin(){
        LoginActivity.start(SystemSettingActivity.this,"");
    }

    private void openChangePassword(){
        ChangePasswordActivity.start(this,"");
    }

    //呼叫Dialog
    private void showCallDialog() {
        // The service text is both the dialog message and, on confirm, the number that is dialled.
        // The left button only closes the dialog, and the right one places the call.
        DialogIosCustom dialog = new DialogIosCustom(this, "", tvService.getText().toString(),
                "取消", "呼叫", DialogIosCustom.ALIGN_CENTER);
        dialog.setListener(new DialogIosCustom.DialogButtonListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                CallUtils.call(SystemSettingActivity.this,tvService.getText().toString());
                // Closes the dialog after the call has been started.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen again every time it resumes.
        setCurrentActivity(this);
    }
}
