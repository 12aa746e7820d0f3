/*
 * Lists the people introduced by the current user, page by page, with a search box that filters by
 * keyword. A pull-down refresh, enter in the search box, and the automatic refresh started in
 * initViews all reset pageNo to 1 and isRefreshing to true; a pull-up load more increments pageNo
 * and sets isRefreshing to false. loadPage posts uid, token, page and the current search text.
 * handleResponse then uses isRefreshing to decide whether the page replaces or extends
 * introduceBean, whose list is handed to the adapter. The flag is read when the answer arrives,
 * not when the request was sent.
 */
package com.jalsator.market.ui.introduce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.IntroduceBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.xfv)
    XRefreshView mXRefreshView;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.etSearch)
    EditText etSearch;
    /**
     * Bound to the thread that creates the activity, the main thread, so the delayed callbacks run
     * there and can touch views.
     */
    private Handler handler = new Handler();
    /**
     * True for page-1 loads that replace the list and false for load-more appends; handleResponse
     * reads it to choose its branch.
     */
    private Boolean isRefreshing = true;
    /**
     * Starts at 1. It is incremented before each load more and stepped back when that load fails.
     */
    private int pageNo = 1;
    /**
     * Copied from the search box on every loadPage call.
     */
    private String keyword = "";
    /**
     * Holds the pages received so far. Its list grows on load more and is replaced on refresh, and
     * handleResponse gives that list to the adapter.
     */
    private IntroduceBean introduceBean = null;
    private IntroduceAdapterRv adapter;
    private CustomerFooter footer;
    /**
     * Set to true once the delayed refresh request has been issued.
     */
    private boolean hasRefreshed = false;

    public static void start(Context context) {
        // The context is cast to Activity for the transition, so only an Activity can open this
        // screen.
        context.startActivity(new Intent().setClass(context, IntroduceActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        // Must come before initData, which reads the bound views.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void setLoadingState(Boolean isLoading) {
    }

    @Override
    public void showConfirmDialog(String title, String content, Boolean shouldCancel) {
    }

    @Override
    public void showToast(String content) {
        ToastUtils.show(content);
        dismissLoading();
    }

    @Override
    public void showInfo(String content) {
    }

    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        fl.setVisibility(View.GONE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("介绍人列表");
        etSearch.setHint("请输入姓名或编号");
        ivHeaderLeft.setOnClickListener(v -> {
            finish();
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to enter on ACTION_UP, so one key press sends one request rather
                // than one for the down event and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 回车搜索：清空已有数据后从第一页重新加载
                    showLoading("");
                    // The null checks let a search run before any page has loaded.
                    if (introduceBean != null && introduceBean.getData() != null && introduceBean.getData().getList() != null)
                        introduceBean.getData().getList().clear();
                    // The adapter holds this same list, so clearing it and notifying empties the
                    // rows at once.
                    adapter.notifyDataSetChanged();
                    // This is the same reset as a pull-down refresh, but the request goes out at
                    // once instead of after a 1000 ms delay. setLoadComplete(false) re-enables
                    // load more if an earlier empty page had ended the list.
                    isRefreshing = true;
                    pageNo = 1;
                    mXRefreshView.setLoadComplete(false);
                    loadPage(pageNo);
                }
                // Returning false lets the key still reach the EditText's own handling.
                return false;
            }
        });
        // initRecyclerView must come before initViews, because the automatic refresh started there
        // leads to loadPage and handleResponse, which use adapter and footer.
        initRecyclerView();
        initViews();

    }

    private void initRecyclerView() {
        adapter = new IntroduceAdapterRv(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        // With auto load more off and release-to-load on, a page is fetched only when the user
        // pulls up and lets go.
        mXRefreshView.setAutoLoadMore(false);
        footer = new CustomerFooter(this);
        footer.setRecyclerView(mRecyclerView);
        // The custom footer becomes the adapter's load-more view. handleResponse reports a failed
        // load to it through onStateFinish(false).
        adapter.setCustomLoadMoreView(footer);
        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    @Override
    protected void initViews() {
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                isRefreshing = true;
                pageNo = 1;
                mXRefreshView.setLoadComplete(false);

                // The request is issued 1000 ms after the pull, and stopRefresh runs right after
                // issuing it rather than when the answer arrives. The lambda reads pageNo when it
                // runs, not when it was posted.
                handler.postDelayed(() -> {
                    loadPage(pageNo);
                    footer.show(false);
                    mXRefreshView.stopRefresh();
                    hasRefreshed = true;
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                isRefreshing = false;
                // Advances the page before requesting it, for example from 2 to 3. If page 3
                // fails, handleResponse steps it back to 2, so the next pull asks for 3 again.
                pageNo++;
                loadPage(pageNo);
            }
        });
        // Starts a refresh as the screen opens; this is what loads page 1, since nothing else
        // requests it at startup.
        mXRefreshView.setAutoRefresh(true);
    }

    private void loadPage(int page) {
        // The search text is read on every call, so a load more keeps filtering by whatever is in
        // the box, even text edited without pressing enter. For example, page 2 with an empty box
        // sends uid, its value, token, its value, page, "2", keyword, "".
        keyword = etSearch.getText().toString();

        List<String> params = new ArrayList<String>();
        params.add("uid");
        params.add(ApiConfig.userId + "");
        params.add("token");
        params.add(ApiConfig.token + "");
        params.add("page");
        params.add(page + "");
        params.add("keyword");
        params.add(keyword);
        HttpClientUtil.postForm(ApiConfig.userListPath, params, new StatusCallback() {

            @Override
            public void onStatus(int status, String value, int requestCode) {
                // Every outcome, success or failure, goes to handleResponse.
                handleResponse(status, value);
            }

        });
    }

    /**
     * A status 200 body that is not JSON is toasted as is. Status 0 is toasted with a prefix, and
     * other statuses only close the loading indicator; a failed load more steps the page back.
     */
    private void handleResponse(int status, String value) {
        if (status == 200) {
            if (StringUtils2.isJson(value)) {

                IntroduceBean bean = new Gson().fromJson(value, IntroduceBean.class);
                // data is null when either the bean or its data is null, so the branches below
                // only need to check data.
                List<IntroduceBean.DataBean.ListBean> data = bean == null || bean.getData() == null ? null : bean.getData().getList();
                // On refresh, the page replaces introduceBean. An empty page shows the no-data
                // layout and marks loading complete.
                if (isRefreshing) {
                    if (bean == null || data == null) {
                        // stopRefresh(false) reports the refresh as failed, and introduceBean
                        // keeps the previous list.
                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else if (bean != null && data.size() > 0) {  //请求到数据时
                        introduceBean = bean;
                        mXRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else if (bean != null && data.isEmpty()) {
                        introduceBean = bean;
                        mXRefreshView.stopRefresh();
                        // Marks the list as ended, so load more stops until a later refresh or
                        // search calls setLoadComplete(false).
                        mXRefreshView.setLoadComplete(true);
                        rlNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else { //上拉加载状态判断
                    if (bean == null || data == null) {
                        // Steps back so that the same page is requested again on the next pull.
                        pageNo--;
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else if (bean != null && data.size() > 0) {
                        // Appends into introduceBean's list, or becomes introduceBean when no
                        // earlier page is stored (the first page failed).
                        if (introduceBean == null) {
                            introduceBean = bean;
                        } else {
                            // Copies the page's items onto the stored list, parsing value again on
                            // each pass and taking item i. For example, 20 stored items plus a
                            // page of 10 gives 30.
                            for (int i = 0; i < data.size(); i++) {
                                introduceBean.getData().getList().add(new Gson().fromJson(value, IntroduceBean.class).getData().getList().get(i));
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (bean != null && data.isEmpty()) {
                        // An empty page ends the list after 1000 ms, and pageNo stays on the empty
                        // page's number.
                        handler.postDelayed(() -> {
                            mXRefreshView.setLoadComplete(true);  //设置是否到底的标志
                        }, 1000);
                    }
                }
                // The stored list is shown when the stored bean's code is 0; a page just received
                // with code -1 shows the server message.
                if (introduceBean != null && introduceBean.getCode() == 0) {
                    Logger.d("  --- getWithDrawList  \n" + value);
                    // The adapter receives the stored list itself, so later appends and the clear
                    // on search act on what it shows.
                    adapter.setItems(introduceBean.getData().getList());
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // Checked on the page just received in either mode, so a -1 answer to a load more
                // is toasted too.
                if (bean != null && bean.getCode() == -1) {
                    Logger.d("  ---  getWithDrawList \n" + value);
                    ToastUtils.show(bean.getMsg());
                }
            } else {
                showToast("" + value);
            }

        } else if (status == 0) {
            showToast("getWithDrawList " + value);
        }
        // Status 200 is excluded because a failed load more with status 200 has already stepped
        // back above, so one failure never decrements pageNo twice.
        if (status != 200 && !isRefreshing) {
            pageNo--;
            mXRefreshView.stopLoadMore(false);
            footer.onStateFinish(false);
        }
        // Runs after every answer and closes the indicator that a search opened.
        dismissLoading();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passes itself to BaseActivity's setCurrentActivity each time the screen comes to the
        // front.
        setCurrentActivity(this);
    }
}
