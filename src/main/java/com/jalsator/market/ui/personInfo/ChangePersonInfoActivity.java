/*
 * Lets the user edit one profile value, a nickname or an ID card number, and send it to the
 * server. start stores the label in a static field before launching, and both initData and
 * saveInfo read it: initData sets the title and input hint, and saveInfo picks the form field
 * name. Tapping the right header text posts uid, token and the trimmed input, and a zero result
 * code closes the screen.
 */
package com.jalsator.market.ui.personInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalsator.market.R;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.ToastUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ChangePersonInfoActivity extends BaseActivity {


    @BindView(R.id.tv_header_left)
    TextView tvHeaderLeft;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.etInfo)
    EditText etInfo;

    /**
     * Shared by every instance and set only by start, so start must run before the activity is
     * created; it keeps its last value after the screen closes. An empty label gives no title and
     * the hint 请输入 alone.
     */
    private static String infoLabel = "";

    /**
     * Records the label and opens the screen with a slide-in animation. The cast requires context
     * to be an Activity; any other Context throws ClassCastException.
     */
    public static void start(Context context, String label) {
        infoLabel = label;
        Intent starter = new Intent();
        starter.setClass(context, ChangePersonInfoActivity.class);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtity_change_person_info);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    /**
     * Shows the message and also clears any loading indicator, so callers need not do both.
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        dismissLoading();
    }

    @Override
    public void showConfirmDialog(String message, String yesText, Boolean cancel) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String content) {

    }

    /**
     * The left header text closes without saving and the right one saves. Reads infoLabel, so it
     * depends on start having set it.
     */
    @Override
    protected void initData() {
        tvHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderRight.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvHeaderLeft.setText("取消");
        tvHeaderRight.setText("完成");
        tvHeaderRight.setOnClickListener(v -> {
            saveInfo();
        });
        tvHeaderLeft.setOnClickListener(v -> {
            finish();
        });
        tvHeaderTitle.setText(infoLabel);
        etInfo.setHint("请输入" + infoLabel);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Builds the form as name, value entries in order: uid, token, then the field name chosen from
     * the label, then the entered text with surrounding whitespace trimmed. The field is picked by
     * substring, so the label 身份证号码 sent by the profile screen contains 身份证 and maps to id_cards.
     */
    private void saveInfo() {
        List<String> extra = new ArrayList<>();
        extra.add("uid");
        extra.add("" + ApiConfig.userId);
        extra.add("token");
        extra.add("" + ApiConfig.token);

        if (infoLabel.contains("昵称")) {
            extra.add("real_name");
        } else if (infoLabel.contains("身份证")) {
            extra.add("id_cards");
        }
        extra.add(etInfo.getText().toString().trim());

        // On HTTP 200 the body is parsed as MessgeBean; code 0 closes the screen, and the server
        // message is shown for every code. Status 0 shows the raw body. dismissLoading runs after
        // every branch.
        HttpClientUtil.postForm(ApiConfig.userSavePath, extra, new StatusCallback() {
            @Override
            public void onStatus(int statusCode, String body, int requestCode) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    MessgeBean mb = new Gson().fromJson(body, MessgeBean.class);
                    if (mb.getCode() == 0) {
                        finish();
                    } else if (mb.getCode() == -1) {
                    }
                    ToastUtils.show(mb.getMsg());
                } else if (statusCode == 0) {
                    showToast("" + body);
                }
                dismissLoading();
            }
        });


    }

    /**
     * Registers this screen with the base class each time it returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
    }
}
