/*
 * Shows one tab's page of managers in a pull-to-refresh RecyclerView. The first onCreateView
 * inflates and binds the layout, reads the TabBean argument, sets up the list and refresh view,
 * and starts an automatic refresh. Each refresh or load-more posts a form request. handleResponse
 * parses the answer, keeps the pages gathered so far in listData, and pushes them to the adapter.
 * Tapping a row stores that manager's id and name in MyManageActivity's static fields, sets
 * itemSelected and finishes the host activity.
 */
package com.jalsator.market.ui.manage;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.jalsator.market.R;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.bean.ManageListBean;
import com.jalsator.market.bean.OrderListBean;
import com.jalsator.market.bean.TabBean;
import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.widget.CustomerFooter;

import java.util.ArrayList;
import java.util.List;

public class ManageListFragment extends BaseFragment {
    @BindView(R.id.xrv)
    XRefreshView mXRefreshView;  //下载刷新recyclerview

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.fab)
    FloatingActionButton mFloatingActionButton;

    private ManageRvAdapter adapter;

    private boolean isLoading = false;

    private static final String ARG_TAB = "param";

    private List<OrderListBean.DataBean.ListBean.GoodsInfoBean> goodsItems = new ArrayList<>();

    /**
     * True while the pending response belongs to a refresh. handleResponse then replaces listData
     * instead of appending to it.
     */
    private Boolean isRefresh = true;
    /**
     * Delays the refresh load and the load-complete mark by 1000 ms.
     */
    private Handler handler = new Handler();
    /**
     * One-based page number. It is reset to 1 on refresh, raised before each load-more request and
     * stepped back when that load fails.
     */
    private int page = 1;
    private TabBean tabBean;
    List<OrderListBean.DataBean.ListBean> listBeans = new ArrayList<>();
    List<OrderListBean.DataBean.ListBean.GoodsInfoBean> goodsInfoBeans = new ArrayList<>();
    private View rootView;
    private CustomerFooter footer;
    private String tabId = "";

    public ManageListFragment() {
    }

    /**
     * The tab travels in the arguments bundle as a Parcelable, so it survives the fragment being
     * recreated.
     */
    public static ManageListFragment newInstance(TabBean tab) {
        ManageListFragment fragment = new ManageListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;

    /**
     * The footer is tied to this RecyclerView and set as the adapter's load-more view, so pull-up
     * loading shows in the list.
     */
    private void initRecyclerView() {
        goodsItems = new ArrayList<>();
        adapter = new ManageRvAdapter(context);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // Keeps the refresh header shown for 1000 ms after a refresh ends.
        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        // 设置是否可以上拉加载
        mXRefreshView.setPullLoadEnable(true);
        // 设置上拉自动加载
        mXRefreshView.setAutoLoadMore(false);
        footer = new CustomerFooter(context);
        footer.setRecyclerView(mRecyclerView);
        adapter.setCustomLoadMoreView(footer);
        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);

        //条目点击
        adapter.setItemOnclickListener((v, items, position) -> {
            MyManageActivity.adminUserId = items.get(position).getUser_id();
            MyManageActivity.adminName = items.get(position).getReal_name();
            // Static, so the flag is shared by every instance and visible after this fragment is
            // gone; nothing in this file resets it.
            itemSelected = true;
            getActivity().finish();
        });

    }

    /**
     * Becomes true once any row is tapped, just before the host activity finishes.
     */
    public static boolean itemSelected = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so later calls detach it from its old parent and return it.
        // Binding, argument reading and setup then run once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.layout_refresh_recycler2, container, false);
            ButterKnife.bind(this, rootView);
            if (getArguments() != null) {
                tabBean = getArguments().getParcelable(ARG_TAB);
                if (tabBean != null) {
                    // Turns the tab id into a string; tabId stays empty if there are no arguments
                    // or no tab.
                    tabId = tabBean.getTabId() + "";
                }
            }
            initViews();
            initData();
        }
        return rootView;
    }

    /**
     * area is set to the tab id on every refresh and sent as the request's area. keyword stays
     * empty here.
     */
    String area = "";
    String keyword = "";

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Empty here, so handleResponse's showToast calls for an empty body or status 0 show nothing.
     */
    @Override
    public void showToast(String message) {

    }

    @Override
    public void setLoadingState(Boolean loadingState) {

    }

    @Override
    public void showConfirmDialog(String title, String message, Boolean auto) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    protected void initViews() {
        goodsItems = new ArrayList<>();
        // The floating button from the shared layout is not used on this page.
        mFloatingActionButton.setVisibility(View.GONE);
        initRecyclerView();
    }

    @Override
    protected void initData() {

        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                isRefresh = true;
                page = 1;
                // Needs tabBean, so a fragment made without a tab argument throws here on its
                // first refresh.
                Logger.d("    --------mCurTabBean   " + tabBean.getTabName());

                area = "" + tabBean.getTabId();
                // After 1000 ms, page 1 is requested, the footer is hidden and the refresh header
                // is stopped.
                handler.postDelayed(() -> {
                    loadPage(page);
                    footer.show(false);
                    mXRefreshView.stopRefresh();
                }, 1000L);
                super.onRefresh(isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page is raised before the request; handleResponse lowers it again if the load
                // fails.
                super.onLoadMore(isSilence);
                isRefresh = false;
                page++;
                loadPage(page);
            }
        });
        // Starts a refresh without a pull, which loads the first page when the list first appears.
        mXRefreshView.setAutoRefresh(true);
    }

    /**
     * 构建分页请求数据
     *
     * @param page 当前分页
     */
    private void loadPage(int page) {
        // Form fields go as alternating name and value entries. For page 2 and area "5" the list
        // is uid, id, token, token value, page, "2", area, "5", keyword, "".
        List<String> mParams = new ArrayList<>();
        mParams.add("uid");
        mParams.add("" + ApiConfig.userId);
        mParams.add("token");
        mParams.add("" + ApiConfig.token);
        mParams.add("page");
        mParams.add("" + page);
        mParams.add("area");
        mParams.add(area);
        mParams.add("keyword");
        mParams.add(keyword);
        HttpClientUtil.postForm(ApiConfig.adminUserPath,
                mParams, new StatusCallback() {
                    @Override
                    public void onStatus(int code, String result, int extra) {
                        handleResponse(code, result);
                    }
                });
    }

    /**
     * null until a response is stored. A refresh replaces it; load-more pages are appended to its
     * list, which the adapter also displays.
     */
    private ManageListBean listData = null;

    /**
     * Only status 200 with a non-empty body is parsed; status 0 shows the body as a toast. On
     * refresh, listData is replaced by the page, an empty one too. On load more, the page's items
     * are appended to listData in order (the page becomes listData when none is stored), and a
     * failed load more steps the page back.
     */
    private void handleResponse(int status, String result) {
        if (status == 200) {
            if (StringUtils2.isNotEmpty(result)) {
                ManageListBean bean = new Gson().fromJson(result, ManageListBean.class);
                // items is null when the body parses to null or has no data, and that counts as a
                // failed load.
                List<ManageListBean.DataBean.ListBean> items = bean == null || bean.getData() == null ? null : bean.getData().getList();
                if (isRefresh) {
                    //第一次进入时 或者 下拉刷新时
                    if (bean == null || items == null) {
                        // Passing false stops the refresh as failed; the no-data view is shown
                        // over whatever the list held before.
                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else {
                        if (bean != null && items != null && items.size() > 0) {
                            listData = bean;
                            mXRefreshView.stopRefresh();
                            rlNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else if (bean != null && items != null && items.isEmpty()) {
                            listData = bean;
                            mXRefreshView.stopRefresh();
                            // An empty first page marks loading as complete, so pulling up does
                            // not request page 2.
                            mXRefreshView.setLoadComplete(true);
                            rlNoData.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    //上拉加载时
                    if (bean == null || items == null) {
                        // Example: page 3 fails to parse, so page goes back to 2 and the next
                        // pull-up asks for 3 again.
                        page--;
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else {
                        if (bean != null && items != null && items.size() > 0) {
                            if (listData == null) {
                                listData = bean;
                            } else {
                                for (int i = 0; i < items.size(); i++) {
                                    // Each added element comes from a fresh parse of the same
                                    // body. It equals items.get(i) but is a separate object.
                                    listData.getData().getList().add(new Gson().fromJson(result, ManageListBean.class).getData().getList().get(i));
                                }
                            }
                            mXRefreshView.stopLoadMore();
                        } else if (bean != null && items != null && items.isEmpty()) {
                            // An empty load-more page marks loading complete after 1000 ms, and
                            // page keeps its raised value.
                            handler.postDelayed(() -> mXRefreshView.setLoadComplete(true), 1000L);
                        }
                    }
                }

                // The adapter gets the accumulated list, not just this page. A page with code -1
                // shows the server's message.
                if (listData != null && listData.getCode() == 0) {
                    Logger.d("  --- getSelfPickAddress  \n" + result);
                    adapter.setItems(listData.getData().getList());
                }
                if (bean != null && bean.getCode() == -1) {
                    Logger.d("  ---  getSelfPickAddress\n" + result);
                    ToastUtils.show(bean.getMsg());
                }
            } else {
                showToast("" + result);
            }
        } else if (status == 0) {
            showToast("getSelfPickAddress" + result);
        }
        // Any status but 200, 0 included, rolls back a load-more the same way an unparsable page
        // does. A refresh needs no rollback because page was already reset to 1.
        if (status != 200 && !isRefresh) {
            page--;
            mXRefreshView.stopLoadMore(false);
            footer.onStateFinish(false);
        }
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
