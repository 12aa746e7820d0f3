/*
 * Shows a searchable, paged list of transfer records fetched by form POST, with pull-to-refresh
 * and pull-up load-more. onCreate binds the views and then runs initData, which sets up the
 * header, the search key listener, the recycler and the refresh listener; setAutoRefresh then
 * starts the first refresh. Every request goes through loadData, and its callback passes the
 * result to handleResponse. There, isRefreshing decides whether the response replaces transferBean
 * or is appended to its list, and the adapter is then pointed at that list. currentPage,
 * isRefreshing, needReload and transferBean are shared by the refresh listener, the search
 * listener, onResume and handleResponse.
 */
package com.jalsator.market.ui.transfer;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.TransferListBean;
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

public class TransferListActivity extends BaseActivity {

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.btn)
    Button btn;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.xfv)
            XRefreshView mXRefreshView;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.fl)
    FrameLayout flToTop;

    private Handler handler = new Handler();
    /**
     * True makes handleResponse treat the next response as a page-1 replacement. onRefresh sets it
     * and onLoadMore clears it; the Enter-key search and onResume leave it as the last of those
     * two set it.
     */
    private Boolean isRefreshing = true;
    private int currentPage = 1;
    /**
     * Set only inside the delayed refresh task, so onResume starts reloading only after the first
     * refresh has run.
     */
    private boolean needReload = false;
    private String keyword="";
    private CustomerFooter footer;
    private TransferListAdapterRv adapter;
    /**
     * Holds the bean whose list the adapter shows. It stays null until a response with a non-null
     * list arrives.
     */
    private TransferListBean transferBean = null;

    /**
     * The context is cast to Activity after startActivity has already run, so a non-Activity
     * context still launches the screen and then throws ClassCastException.
     */
    public static void start(Context context, String params) {
        Intent intent = new Intent();
        intent.setClass(context, TransferListActivity.class);
        context.startActivity(intent);
        ((Activity) context)
                .overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        ButterKnife.bind(this);
        // initData reads the bound view fields, so it must run after ButterKnife.bind.
        initData();
    }

    /**
     * Also dismisses the loading indicator, so each error path in handleResponse that calls it
     * ends the spinner.
     */
    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    @Override
    public void showConfirmDialog(String title, String message, Boolean cancelable) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String message) {

    }


    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        flToTop.setVisibility(View.GONE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("转让");
        // nullToEmpty keeps a null code from showing as the text "null".
        tvHeaderRight.setText(StringUtils2.nullToEmpty(ApiConfig.invitationCode));
        etSearch.setHint("请输入姓名或编号");

        ivHeaderLeft.setOnClickListener(v -> finish());
        btn.setOnClickListener(v ->
                TransferDetailActivity.start(TransferListActivity.this, "")
        );

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key-up stops one Enter press from firing twice, once for down and
                // once for up. Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) { //修改回车键功能
                    showLoading("");
                    // Clears the held list in place. The adapter holds this same list through
                    // setData, so notifyDataSetChanged empties the screen before page 1 is
                    // fetched. The null checks cover a search made before any data has loaded.
                    if (transferBean != null && transferBean.getData() != null && transferBean.getData().getList() != null) {
                        transferBean.getData().getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    currentPage = 1;
                    loadData(currentPage);
                }
                return false;
            }
        });
        initRecyclerView();
        initViews();
    }

    private void initRecyclerView() {
        adapter = new TransferListAdapterRv(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        //静默时间
        mXRefreshView.setPinnedTime(1000);
        //set the Move for Horizontal
        mXRefreshView.setMoveForHorizontal(true);
        // 设置是否可以上拉加载
        mXRefreshView.setPullLoadEnable(true);
        // With auto load-more off and release-to-load enabled, the next page loads only when the
        // user pulls up and lets go.
        mXRefreshView.setAutoLoadMore(false);

        footer = new CustomerFooter(this);
        footer.setRecyclerView(mRecyclerView);
        // The footer becomes the adapter's load-more view, and handleResponse later drives its
        // finish state.
        adapter.setCustomLoadMoreView(footer);

        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    /**
     * Params form one flat list of alternating keys and values. For page 2 with an empty search
     * box it is uid, id, token, token, page, "2", pageSize, "10", keyword, "". The keyword is read
     * fresh on each call, so load-more pages use the current search text.
     */
    private void loadData(int page) {
        keyword=etSearch.getText().toString();
        List<String> params = new ArrayList<String>();
        params.add("uid");
        params.add("" + ApiConfig.userId);

        params.add("token");
        params.add("" + ApiConfig.token);

        params.add("page");
        params.add("" + page);
        params.add("pageSize");
        params.add("" + 10);
        params.add("keyword");
        params.add("" + keyword);
        HttpClientUtil.postForm(ApiConfig.attornLogPath, params, new StatusCallback() {
            @Override
            public void onStatus(int code, String responseBody, int errorCode) {
                handleResponse(code, responseBody);
            }
        });
    }

    @Override
    protected void initViews() {
        //设置刷新监听
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                isRefreshing = true;
                currentPage = 1;
                mXRefreshView.setLoadComplete(false);
                handler.postDelayed(() -> {
                    loadData(currentPage);
                    footer.show(false);
                    // 刷新完成必须调用此方法停止
                    mXRefreshView.stopRefresh();
                    needReload = true;
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page number is advanced before the request, for example from 1 to 2, and the
                // response is then appended instead of replacing the list.
                isRefreshing = false;
                currentPage++;
                loadData(currentPage);
            }
        });
        // Fires onRefresh automatically, and that is what loads the first page.
        mXRefreshView.setAutoRefresh(true);
    }

    /**
     * Only HTTP 200 with a non-empty body is parsed. A code of 0 shows a toast, and any other code
     * just dismisses loading.
     */
    private void handleResponse(int code, String responseString) {
        if (code == HttpURLConnection.HTTP_OK) {
            if (StringUtils2.isNotEmpty(responseString)) {
                TransferListBean data = new Gson().fromJson(responseString, TransferListBean.class);
                // The list is null when the parsed bean or its data part is null, so the branches
                // below need only test dataList.
                List<TransferListBean.DataBean.ListBean> dataList = data == null || data.getData() == null ? null : data.getData().getList();
                if (isRefreshing) {
                    // A page-1 failure keeps the previous transferBean, marks the refresh as
                    // failed and shows the no-data view.
                    if (data == null || dataList == null) {
                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else if (data != null && dataList.size() > 0) {
                        // A refresh replaces the held bean, an empty one too (below).
                        transferBean = data;
                        mXRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else if (data != null && dataList.isEmpty()) {
                        // An empty page 1 still replaces the held bean, so the adapter is given an
                        // empty list. Marking load complete stops further pull-up loads.
                        transferBean = data;
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setLoadComplete(true);   //当为true时,当ListView显示尾部已加载完成。
                        rlNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A load-more failure puts the footer into its failed finish state.
                    if (data == null || dataList == null) {
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else if (data != null && dataList.size() > 0) {
                        // nothing held yet (page 1 failed): this page becomes the held bean
                        if (transferBean == null) {
                            // Here the page becomes the held list directly, so later pages are
                            // appended to it.
                            transferBean = data;
                        } else {
                            // Each pass parses responseString again and appends element i, so a
                            // 10-item page is parsed 10 more times. The appended items are
                            // separate objects from those in dataList.
                            for (int i = 0; i < dataList.size(); i++) {
                                TransferListBean itemBean = new Gson().fromJson(responseString, TransferListBean.class);
                                transferBean.getData().getList().add(itemBean.getData().getList().get(i));
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (data != null && dataList.isEmpty()) {
                        // An empty next page marks loading complete after 1000 ms, which tells the
                        // footer there is nothing more.
                        handler.postDelayed(() ->
                                mXRefreshView.setLoadComplete(true), 1000);
                    }
                }
                // The held bean's code decides the outcome: 0 sends its list to the adapter and -1
                // shows its message. After a failed or empty load-more, this is still the code
                // from the earlier held bean.
                if (transferBean != null && transferBean.getCode() == 0) {
                    Logger.d("  --- getTransferList  \n" + responseString);
                    adapter.setData(transferBean.getData().getList());

                    mRecyclerView.setVisibility(View.VISIBLE);
                } else if (transferBean != null && transferBean.getCode() == -1) {
                    Logger.d("  ---  getTransferList \n" + responseString);
                    ToastUtils.show(transferBean.getMsg());
                }
            } else {
                // A 200 response with an empty body shows that body in a toast.
                showToast("" + responseString);
            }
        } else if (code == 0) {
            showToast("getTransferList " + responseString);
        }
        // Runs on every path, including the toast paths that already dismissed it.
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        // After the first refresh, each return to this screen clears the list and refetches page
        // 1, using the current search text.
        if (needReload) {
            if (transferBean != null && transferBean.getData() != null && transferBean.getData().getList() != null) {
                transferBean.getData().getList().clear();
                adapter.notifyDataSetChanged();
            }
            currentPage = 1;
            loadData(currentPage);
        }
    }

}
