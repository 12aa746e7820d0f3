/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and pull-up load-more.
 * page and isRefresh decide whether a response replaces or extends the kept WithDrawBean. The
 * adapter always shows the kept bean's list. onResume clears that list in place and reloads page
 * 1. The bottom button opens WithDrawActivity, and returning from it reloads through onResume.
 */
package com.jalsator.market.ui.withDraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.WithDrawBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;
import com.orhanobut.logger.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class WithDrawListActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.xfv)
    XRefreshView mXRefreshView;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;
    @BindView(R.id.btn)
    Button btn;

    private WithDrawAdapterRv adapter;
    /**
     * Created during construction on the UI thread, so delayed posts run there.
     */
    private Handler handler = new Handler();
    /**
     * true makes the next response replace the kept result; false appends it as a further page.
     */
    private Boolean isRefresh = true;
    private CustomerFooter footer;

    /**
     * Page numbers start at 1. Load-more increments the page, while refresh and resume reset it to
     * 1.
     */
    private int page = 1;
    /**
     * Kept result across pages; its list is the same object the adapter displays.
     */
    private WithDrawBean bean = null;

    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent();
        intent.setClass(context, WithDrawListActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void setLoadingState(Boolean isRequesting) {

    }

    @Override
    protected void initData() {
        // initList must run first, because initViews turns on auto refresh, and the refresh
        // callback uses the footer and adapter created in initList.
        initList();
        initViews();
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("提现列表");
        ivHeaderLeft.setOnClickListener(v -> {
            finish();
        });
        btn.setOnClickListener((v) -> {
            WithDrawActivity.start(this, "");
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        initData();
    }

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

    @Override
    protected void initViews() {

        // Refresh resets to page 1 and re-enables loading. It waits 1000 ms before requesting, and
        // stops the refresh indicator right after sending, not when the reply arrives.
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                isRefresh = true;
                page = 1;
                mXRefreshView.setLoadComplete(false);
                handler.postDelayed(() -> {
                    loadPage(page);
                    footer.show(false);
                    mXRefreshView.stopRefresh();
                }, 1000);
            }


            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is advanced before the request and is not moved back if the request
                // fails.
                isRefresh = false;
                page++;
                loadPage(page);

            }


        });
        // Starts a refresh on its own, so page 1 loads without a pull gesture.
        mXRefreshView.setAutoRefresh(true);
    }

    private void initList() {
        adapter = new WithDrawAdapterRv(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        //XRefreshView的一些控制方法
        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setAutoLoadMore(false);

        footer = new CustomerFooter(this);
        footer.setRecyclerView(mRecyclerView);

        // The footer is the adapter's load-more view. Pull-up stays possible after loading is
        // marked complete.
        adapter.setCustomLoadMoreView(footer);
        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    /**
     * Sends uid, token and page as alternating name/value entries; the reply goes to
     * handleResponse.
     */
    private void loadPage(int currentPage) {
        List<String> apiParams = new ArrayList<>();
        apiParams.add("uid");
        apiParams.add(ApiConfig.userId + "");
        apiParams.add("token");
        apiParams.add(ApiConfig.token + "");
        apiParams.add("page");
        apiParams.add(currentPage + "");

        HttpClientUtil.postForm(ApiConfig.cashWithdrawListPath, apiParams, new StatusCallback() {
            @Override
            public void onStatus(int status, String content, int what) {
                handleResponse(status, content);
            }
        });

    }

    private void handleResponse(int status, String content) {
        if (status == HttpURLConnection.HTTP_OK) {
            if (StringUtils2.isNotEmpty(content)) {
                WithDrawBean bean = new Gson().fromJson(content,
                        WithDrawBean.class);
                // list is null when the body parsed to nothing or has no data, and both cases
                // count as a failure below.
                List<WithDrawBean.DataBean.ListBean> list = bean == null || bean.getData() == null ? null : bean.getData().getList();
                if (isRefresh) {
                    // On a failed refresh, the no-data view is shown and any kept bean is left as
                    // it was.
                    if (bean == null || list == null) {
                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else if (bean != null && list.size() > 0) {
                        this.bean = bean;
                        mXRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else if (bean != null && list.isEmpty()) {
                        this.bean = bean;
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setLoadComplete(true);
                        rlNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                } else {
                    // On a failed extra page, both the view and the footer are told the load did
                    // not succeed.
                    if (bean == null || list == null) {
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else if (bean != null && list.size() > 0) {

                        // Appends into the kept list in place, which is also the adapter's list;
                        // with nothing kept yet (page 1 failed) this page becomes the kept result.
                        if (this.bean == null) {
                            this.bean = bean;
                        } else {
                            // Appends every element of the new page; for example, 10 kept plus a
                            // page of 10 leaves 20 in the shared list.
                            for (int i = 0; i < list.size(); i++) {

                                this.bean.getData().getList().add(new
                                        Gson().fromJson(content,
                                        WithDrawBean.class).getData().getList().get(i));
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (bean != null && list.isEmpty()) {
                        // An empty extra page marks the end after a 1000 ms delay; page keeps its
                        // incremented value.
                        handler.postDelayed(() -> mXRefreshView.setLoadComplete(true), 1000);
                    }
                }


                // The adapter is refreshed from the kept bean only when its code is 0. An error
                // message, in contrast, comes from the latest response held in the local bean.
                if (this.bean != null && this.bean.getCode() == 0) {
                    Logger.d("  --- getWithDrawList  \n" + content);
                    adapter.setItems(this.bean.getData().getList());
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else if (bean != null && bean.getCode() == -1) {
                    Logger.d("  ---  getWithDrawList \n" + content);
                    ToastUtils.show(bean.getMsg());
                }
            } else {
                // An empty body shows the content as a toast.
                showToast(content + "");
            }

        } else if (status == 0) {
            showToast("getWithDrawList " + content);
        }
        // Runs on every path, so the loading state ends whatever the reply was.
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
            // Clearing in place also empties the adapter's list, so old rows vanish at once until
            // page 1 arrives.
            bean.getData().getList().clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        loadPage(page);

    }


}
