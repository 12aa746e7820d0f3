/*
 * Shows a paged, pull-to-refresh list of pickup points fetched from the server and lets the user
 * choose one. The refresh and load-more callbacks set isRefreshing and pageIndex, and requestPage
 * posts the page number. handleResponse uses isRefreshing to either replace or extend the stored
 * SelfPickBean, then hands that bean's list to the adapter. A confirmed tap posts the chosen entry
 * on the EventBus and closes the screen. initData must run before initViews, because the footer
 * and adapter it creates are used by the refresh callbacks that setAutoRefresh starts.
 */
package com.jalsator.market.ui.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.SelfPickBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.event.ShippingUpdateEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.manager.ScrollSpeedLinearLayoutManger;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.ui.order.OrderSubmitDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelfPickActivity extends BaseActivity {
    @BindView(R.id.btnTop)
    FloatingActionButton btntop;
    /**
     * Bound to the looper of the thread that constructs the activity; runs the one-second delays
     * for the refresh request and for marking loading complete.
     */
    private Handler handler = new Handler();
    private boolean isLoading = Boolean.FALSE;
    /**
     * Tells handleResponse whether a response replaces the list (true, page 1) or is appended to
     * it (false, later pages); set by onRefresh and onLoadMore before each request.
     */
    private Boolean isRefreshing = true;
    /**
     * Page number sent to the server: 1 after a refresh and one higher on each load-more, so the
     * first and second pull-ups after a refresh request pages 2 and 3.
     */
    private int pageIndex = 1;
    private CustomerFooter footer;
    private SelfPickAdapterRv adapter;
    /**
     * Accumulated response whose list the adapter displays; stays null until a page with a
     * non-null list arrives.
     */
    private SelfPickBean selfPickBean = null;
    private SelfPickBean.DataBean.ListBean selectedBean;
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.xfv)
    XRefreshView mXRefreshView;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNodata;

    @BindView(R.id.fl)
    FrameLayout flTop;


    /**
     * 启动
     */
    public static void start(Context context) {
        Intent starter = new Intent().setClass(context, SelfPickActivity.class);
        // context must be an Activity, since the next statement casts it to apply the slide-in
        // transition; any other Context throws ClassCastException after the activity has already
        // been started.
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_pick);
        // Binding must come before initData, which dereferences the bound header, button and list
        // views.
        ButterKnife.bind(this);
        initData();
        // Runs after initData because the refresh listener installed here uses footer, and
        // setAutoRefresh immediately starts the first refresh.
        initViews();
    }
    @Override
    public void showToast(String msg) {
        // Also ends any loading indicator, so the error paths in handleResponse close it through
        // this call.
        ToastUtils.show(msg);
        dismissLoading();
    }

    /**
     * This hook and the next three base-class hooks do nothing on this screen.
     */
    @Override
    public void setLoadingState(Boolean flag) {

    }

    @Override
    public void showConfirmDialog(String s, String s1, Boolean aBoolean) {

    }

    @Override
    public void showInfo(String s) {

    }

    @Override
    public void showDialog(String s, String s1) {

    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("查看自提点列表");


        ivHeaderLeft.setOnClickListener((View v) -> finish());
        btntop.setOnClickListener(v -> mRecyclerView.smoothScrollToPosition(0));

        initRecyclerView();
    }

    private void initRecyclerView() {

        adapter = new SelfPickAdapterRv(this, flTop);
        ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManager.setNormalScroll();
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        //设置刷新完成以后，headerview固定的时间
        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        // Loading more is triggered by a released pull-up rather than automatically when the end
        // of the list is reached.
        mXRefreshView.setAutoLoadMore(false);
        footer = new CustomerFooter(this);
        footer.setRecyclerView(mRecyclerView);
        // The footer is attached to the adapter so handleResponse can show its finished state
        // through footer.onStateFinish.
        adapter.setCustomLoadMoreView(footer);
        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);
        adapter.setItemOnclickListener(new SelfPickAdapterRv.ItemClickListener() {
            @Override
            public void onItemClick(final View view, final List<SelfPickBean.DataBean.ListBean> data, final int position, final int type) {
                // The fourth argument, type, is always 0.
                Logger.d("   ------ " + data.get(position).getAddress());
                // Each tap asks for confirmation before the point is used; cancelling only closes
                // the dialog.
                final DialogIosCustom dlg = new DialogIosCustom(SelfPickActivity.this, "", "确定选择该自提点吗？", "取消", "确定");
                dlg.show();
                dlg.setListener(new DialogIosCustom.DialogButtonListener() {
                    @Override
                    public void onLeftClick() {
                        dlg.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        EventBus.getDefault().post(new ShippingUpdateEvent(data.get(position), ShippingUpdateEvent.SELF_PICK_ACTION));
                        dlg.dismiss();
                        finish();
                        // Still runs after finish(), because finish only schedules the close and
                        // does not leave this method.
                        OrderSubmitDetailActivity.hasAddress = true;
                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isSilence) {
                // A refresh restarts at page 1 and clears the load-complete flag so pull-up works
                // again.
                isRefreshing = true;
                pageIndex = 1;
                mXRefreshView.setLoadComplete(false);

                // The request goes out one second after the pull, together with hiding the footer;
                // stopRefresh here ends the header animation before the response arrives, and
                // handleResponse stops it again when it does.
                handler.postDelayed(() -> {
                    requestPage(pageIndex);
                    footer.show(false);
                    mXRefreshView.stopRefresh();

                }, 1000);
                super.onRefresh(isSilence);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isRefreshing = false;
                // pageIndex is advanced before the request and handleResponse never rolls it back,
                // so each pull-up asks for the next page number whatever earlier pages returned.
                pageIndex = pageIndex + 1;
                requestPage(pageIndex);
                super.onLoadMore(isSilence);
            }
        });
        // Starts the first refresh as the screen opens, which runs onRefresh and loads page 1.
        mXRefreshView.setAutoRefresh(true);
    }

    private void requestPage(int page) {
        // The form is given as a flat list holding the field name "page" followed by its value,
        // e.g. ["page", "2"].
        List<String> objects = new ArrayList<>();
        objects.add("page");
        objects.add("" + page);
        HttpClientUtil.postForm(ApiConfig.shopListPath, objects, new StatusCallback() {


            @Override
            public void onStatus(int status, String body, int requestCode) {
                handleResponse(status, body);
            }
        });

    }

    private void handleResponse(int status, String body) {
        // Only status 200 is parsed; status 0 shows the body in a toast, and any other status only
        // dismisses loading.
        if (status == 200) {
            if (StringUtils2.isNotEmpty(body)) {
                SelfPickBean selfPickBean = new Gson().fromJson(body, SelfPickBean.class);
                // data is null when parsing yields nothing or the response has no data object, so
                // the branches below test a single value.
                List<SelfPickBean.DataBean.ListBean> data = selfPickBean == null || selfPickBean.getData() == null ? null : selfPickBean.getData().getList();
                if (isRefreshing) {
                    // A failed first page ends the refresh as unsuccessful and shows the no-data
                    // view. Any earlier stored list is kept, and the code check below gives it to
                    // the adapter again.
                    if (selfPickBean == null || data == null) {
                        mXRefreshView.stopRefresh(false);
                        rlNodata.setVisibility(View.VISIBLE);
                    } else if (selfPickBean != null && data.size() > 0) {
                        // A non-empty first page replaces the stored bean, discarding pages loaded
                        // before the refresh.
                        this.selfPickBean = selfPickBean;
                        mXRefreshView.stopRefresh();
                        rlNodata.setVisibility(View.GONE);
                    } else if (selfPickBean != null && data.isEmpty()) {

                        // An empty first page replaces this.selfPickBean, shows the no-data view
                        // and marks loading complete.
                        this.selfPickBean = selfPickBean;
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setLoadComplete(true);
                        rlNodata.setVisibility(View.VISIBLE);


                    }
                } else {
                    if (selfPickBean == null || data == null) {
                        // A failed later page ends load-more as unsuccessful and marks the footer
                        // finished without success; the stored list is unchanged.
                        mXRefreshView.stopLoadMore(false);

                        footer.onStateFinish(false);
                    } else if (selfPickBean != null && data.size() > 0) {
                        // Each new item is added to the stored list, which is also the list the
                        // adapter holds; with none stored (page 1 failed or was empty) this page
                        // becomes the stored list.
                        if (this.selfPickBean == null) {
                            this.selfPickBean = selfPickBean;
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                // Each pass parses body again and takes item i of that fresh list,
                                // so the stored list gains new objects equal to data's items, in
                                // order; e.g. 10 stored plus a page of 5 gives 15.
                                this.selfPickBean.getData().getList().add(new Gson().fromJson(body, SelfPickBean.class).getData().getList().get(i));
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (selfPickBean != null && data.isEmpty()) {
                        // An empty later page marks loading complete after a one-second delay;
                        // stopLoadMore is not called on this path.
                        handler.postDelayed(() -> {
                            mXRefreshView.setLoadComplete(true);
                        }, 1000);
                    }
                }
                // The code tested belongs to the stored bean, which after an append is the one
                // kept from an earlier page, not the newest response. Code 0 republishes the whole
                // list, -1 shows its message, and other codes change nothing on screen.
                if (this.selfPickBean != null && this.selfPickBean.getCode() == 0) {
                    Logger.d("  --- getSelfPickAddress  \n" + body);
                    // The adapter receives the stored list itself, so later appends go into the
                    // list it displays and this call redraws it.
                    adapter.setItems(this.selfPickBean.getData().getList());

                } else if (this.selfPickBean != null && this.selfPickBean.getCode() == -1) {
                    Logger.d("  ---  getSelfPickAddress\n" + body);
                    ToastUtils.show(this.selfPickBean.getMsg());
                }
            } else {
                // A 200 response without a body is only reported in a toast, which also dismisses
                // loading.
                showToast("" + body);
            }

        } else if (status == 0) {
            showToast("getSelfPickAddress" + body);

        }
        // Reached on every path, so loading is dismissed even for statuses other than 200 and 0.
        dismissLoading();

    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);

    }


}
