/*
 * Notice list screen. onCreate binds the views, and initData sets up the header and attaches an
 * empty NoticeListAdapter to the ListView. loadNotices then posts a request for page 1 of the
 * notice list. When the response body has code 0, that list replaces the adapter's items and the
 * ListView redraws. The request runs once per creation of the activity, not on each resume.
 */
package com.jalsator.market.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.NoticeBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.ToastUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.listview)
    ListView mListView;

    private NoticeListAdapter adapter;

    /**
     * Launches the screen with a left-push animation. context must be an Activity, since it is
     * cast to one for the transition.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_notice);
        ButterKnife.bind(this);
        initData();
        // initData must run first, because the response callback writes into adapter, which
        // initData creates.
        loadNotices();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean b) {

    }

    @Override
    public void showConfirmDialog(String title, String msg, Boolean needBackButtonEvent) {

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
        tvHeaderTitle.setText("新闻公告");

        ivHeaderLeft.setOnClickListener((v) -> {
            finish();
        });

        // A divider height of 0 hides the ListView's own lines; each row draws its own colored
        // divider view instead.
        mListView.setDividerHeight(0);
        // Create the adapter to convert the array to views
        adapter = new NoticeListAdapter(this);
        mListView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
    }

    private void loadNotices() {
        List<String> keyValues = new ArrayList<>();
        // Form fields alternate name and value. The only page ever requested is "1".
        keyValues.add("page");
        keyValues.add("1");
        HttpClientUtil.postForm(ApiConfig.noticeListPath, keyValues, new StatusCallback() {
            @Override
            public void onStatus(int statusCode, String jsonString, int requestCode) {
                // Only an HTTP 200 body is parsed. Body code 0 replaces the adapter's list, -1
                // shows the server's message, and other codes change nothing.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    NoticeBean bean = new Gson().fromJson(jsonString, NoticeBean.class);
                    if (bean.getCode() == 0) {
                        adapter.setItems(bean.getData().getList());
                    } else if (bean.getCode() == -1) {
                        ToastUtils.show(bean.getMsg());
                    }
                } else if (statusCode == 0) {
                    // Appending "" turns a null body into the text "null" rather than passing null
                    // to showToast.
                    showToast(jsonString + "");
                }
                // Called on every branch, so no loading indicator outlives the request.
                dismissLoading();
            }
        });
    }
}
