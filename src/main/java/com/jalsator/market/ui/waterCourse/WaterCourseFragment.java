/*
 * One tab's page of transaction records: a pull-to-refresh list that fetches pages from the trade
 * log endpoint for the currency id taken from its TabBean. onCreateView inflates once, registers
 * with EventBus, reads the tab and then wires the list and refresh listener. Refresh, the date
 * query in the list header and a matching CodeEvent all reset page to 1 and set refreshing; load
 * more advances page and clears it. Each answer goes through handleResponse, which reads
 * refreshing to decide whether to replace or append the held data before handing it to the
 * adapter.
 */
package com.jalsator.market.ui.waterCourse;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.huiji.progress.SVProgressHUD;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.TabBean;
import com.jalsator.market.bean.WaterCourseBean;
import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.common.event.CodeEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterCourseFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the tab and onCreateView and onEvent read it back.
     */
    private static final String ARG_TAB = "param";
    @BindView(R.id.xrv)
    XRefreshView mXRefreshView;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;
    /**
     * Cached root; kept so a later onCreateView reuses it instead of inflating and binding again.
     */
    private View rootView;
    private Handler handler = new Handler();
    /**
     * Mirrors the latest isVisibleToUser given to setUserVisibleHint.
     */
    private boolean userVisible = Boolean.FALSE;
    /**
     * True while the next answer should replace the held data; false when it should be appended as
     * the next page.
     */
    private Boolean refreshing = true;
    private CustomerFooter footer;
    /**
     * Page number sent to the server; starts at 1 and only load more raises it.
     */
    private int page = 1;
    private WaterCourseRvAdapter rvAdapter;
    /**
     * All rows held so far, with a null first entry standing for the list header; it stays null
     * until a non-empty answer arrives.
     */
    private WaterCourseBean data = null;
    /**
     * Sent as currency_id; stays empty unless the tab argument is present.
     */
    private String currencyId = "";
    /**
     * Both bounds are sent empty until a date query sets them.
     */
    private String startTime = "";
    private String endTime = "";
    private TabBean tab;

    public static WaterCourseFragment newInstance(TabBean tabBean) {
        WaterCourseFragment fragment = new WaterCourseFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TAB, tabBean);
        fragment.setArguments(args);
        return fragment;
    }


    private void initRecyclerView() {
        // The adapter takes the context from BaseFragment, so this runs only after the fragment is
        // attached.
        rvAdapter = new WaterCourseRvAdapter(context);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(rvAdapter);
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setAutoLoadMore(false);
        footer = new CustomerFooter(context);
        footer.setRecyclerView(mRecyclerView);
        // The custom footer, tied to the RecyclerView, serves as the load more view.
        rvAdapter.setCustomLoadMoreView(footer);
        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);

        rvAdapter.setItemOnclickListener(new WaterCourseRvAdapter.WaterCourseItemClickListener() {
            @Override
            public void onQuery(View view, TextView start, TextView end) {
                showLoading("");
                // The dates are read from the hint text of the two fields, not from their typed
                // text.
                startTime = start.getHint().toString();
                endTime = end.getHint().toString();
                // page 1 of the query replaces the rows, also after a load more
                refreshing = Boolean.TRUE;
                page = 1;
                mXRefreshView.setLoadComplete(false);
                requestData(page);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent first, since a view can
        // have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Registration happens only on the first inflation, matching the single unregister in
            // onDestroy.
            EventBus.getDefault().register(this);
            rootView = inflater.inflate(R.layout.water_course_fragment, container, false);
            ButterKnife.bind(this, rootView);

            if (getArguments() != null) {
                // The tab id becomes the currency id sent with every request.
                tab = getArguments().getParcelable(ARG_TAB);
                if (tab != null) {
                    currencyId = tab.getTabId() + "";
                    if (currencyId.equals("4")) {
                    }
                }
            }
            initViews();
            initData();
        }
        return rootView;
    }

    @Override
    public void showLoading(String message) {
        // Shows the progress overlay with no mask; dismissLoading closes it, which handleResponse
        // does after every answer.
        SVProgressHUD.showWithMaskType(context, SVProgressHUD.SVProgressHUDMaskType.None);
    }

    @Override
    public void dismissLoading() {
        SVProgressHUD.dismiss(context);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void setLoadingState(Boolean bool) {

    }

    @Override
    public void showConfirmDialog(String content, String title, Boolean hide) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String msg, String code) {

    }

    @Override
    public void showError(Throwable throwable) {

    }

    @Override
    protected void initViews() {
        mFloatingActionButton.setVisibility(View.GONE);

        initRecyclerView();
    }

    @Override
    protected void initData() {
        // initData runs again each time the page becomes visible, so this listener is replaced
        // each time.
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // pull-down refresh: reload from the first page
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                refreshing = Boolean.TRUE;
                page = 1;
                mXRefreshView.setLoadComplete(false);
                // After a one-second wait the first page is requested and the refresh header is
                // closed, while the answer arrives later through handleResponse.
                handler.postDelayed(() -> {
                    requestData(page);
                    footer.show(false);
                    mXRefreshView.stopRefresh();
                }, 1000);

            }

            // load more: request the next page
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                refreshing = Boolean.FALSE;
                // The page advances before the request, so page 1 followed by load more asks for
                // page 2.
                page++;
                requestData(page);
            }
        });

        // Asks XRefreshView to start a refresh by itself, which reaches onRefresh and loads page
        // 1.
        mXRefreshView.setAutoRefresh(true);

    }

    /**
     * Handles one response from requestData. On refresh, the answer replaces data, and an empty
     * one also shows the no-data view. On load more, items are appended, or an empty list marks
     * loading complete after 1 s.
     */
    private void handleResponse(int status, String response) {
        if (status == HttpURLConnection.HTTP_OK) {
            if (StringUtils2.isNotEmpty(response)) {
                // Gson turns the body into a bean, and list is null when the bean or its data is
                // missing.
                WaterCourseBean bean = new Gson().fromJson(response, WaterCourseBean.class);
                List<WaterCourseBean.DataBean.ListBean> list = bean == null || bean.getData() == null ? null : bean.getData().getList();
                if (refreshing) {
                    if (bean == null || list == null) {
                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else if (bean != null && list.size() > 0) {
                        data = bean;
                        // Puts a null first so the adapter shows its header above the rows: 3 rows
                        // from the server become [null, a, b, c].
                        data.getData().getList().add(0, null);
                        mXRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else if (bean != null && list.isEmpty()) {
                        // no records: only the header (its totals and the date query) stays
                        data = bean;
                        data.getData().getList().add(0, null);
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setLoadComplete(true);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bean == null || list == null) {
                        // A failed page leaves the held rows as they are and shows the footer's
                        // failed state.
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else if (bean != null && list.size() > 0) {
                        // nothing held yet (page 1 failed): this page is held, behind the header's null
                        if (data == null) {
                            data = bean;
                            data.getData().getList().add(0, null);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                // Each item comes from a new parse of the same response, added in
                                // order: a held list of 4 entries and a page of 2 gives 6.
                                data.getData().getList().add(new Gson().fromJson(response, WaterCourseBean.class).getData().getList().get(i));
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (bean != null && list.isEmpty()) {
                        // An empty page marks loading complete after one second; page was still
                        // raised by onLoadMore.
                        handler.postDelayed(() -> mXRefreshView.setLoadComplete(true), 1000);
                    }
                }

                // This runs on the held data, not on this answer, so after a failed refresh the
                // previous rows are set again; codes other than 0 and -1 do nothing here.
                if (data != null && data.getCode() == 0) {
                    Logger.d("  --- getWaterCourseList  \n" + response);
                    rvAdapter.setData(data.getData());
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else if (data != null && data.getCode() == -1) {
                    Logger.d("  ---  getWaterCourseList\n" + response);
                    ToastUtils.show(data.getMsg());
                }
            } else showToast("" + response);
        } else if (status == 0) {
            showToast("getWaterCourseList" + response);
        }
        // Reached for every answer, so a loading overlay opened by onQuery or onEvent always
        // closes.
        dismissLoading();
    }


    private void requestData(int page) {
        // The server gets a flat list of alternating names and values, so each value must follow
        // its name.
        List<String> params = new ArrayList<>();
        params.add("uid");
        params.add(ApiConfig.userId + "");
        params.add("token");
        params.add(ApiConfig.token + "");
        params.add("page");
        params.add(page + "");
        params.add("currency_id");
        params.add(currencyId);
        params.add("start_time");
        params.add(startTime);
        params.add("end_time");
        params.add(endTime);
        HttpClientUtil.postForm(ApiConfig.tradeLogListPath, params, new StatusCallback() {
            @Override
            public void onStatus(int iStatus, String sResponse, int iErrType) {
                // Every answer, whatever its status, goes through handleResponse, which reads page
                // and refreshing as they are when it arrives.
                handleResponse(iStatus, sResponse);
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="Fragment的生命周期相关">
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // userVisible ends up equal to isVisibleToUser, true for true and false for false.
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            if (userVisible) {
                userVisible = false;
            }
        }
        // mXRefreshView is null before the views are bound, so calls made before onCreateView do
        // not reload.
        if (userVisible && mXRefreshView != null) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made on the first onCreateView.
        EventBus.getDefault().unregister(this);
    }

    // </editor-fold>


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CodeEvent event) {
        // Only the fragment whose tab id equals the event code reacts, by showing loading,
        // re-reading its tab from the arguments and reloading page 1, whose answer closes the
        // loading.
        if (StringUtils2.nullToEmpty(tab.getTabId()).equals(event.getCode() + "")) {
            showLoading("");
            Bundle args = getArguments();
            // Reads the tab back from the arguments, but currencyId, which the request sends, is
            // not changed here.
            tab = args.getParcelable(ARG_TAB);
            refreshing = Boolean.TRUE;
            page = 1;
            mXRefreshView.setLoadComplete(false);
            requestData(page);
        }
    }
}
