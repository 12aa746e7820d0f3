/*
 * Shows a paged grid of goods for one member tier, reading the tier string and the title from the
 * launching intent. initViews registers a pull-to-refresh listener and turns on auto-refresh; a
 * refresh resets page to 1 and loads after a one-second delay, while load-more increments page and
 * loads at once. loadGoods posts the tier and page to ApiConfig.goodsListPath, and
 * handleGoodsResponse merges pages into allGoods, which buildGoodsList turns into HomeBaseBean
 * rows for the adapter. The isRefresh and page fields, shared by the listener and the response
 * handler, decide whether a response replaces or extends allGoods and whether page is rolled back
 * after a failure.
 */
package com.jalsator.market.ui.memberShip;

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
import com.jalsator.market.bean.AllGoodsBean;
import com.jalsator.market.bean.HomeBaseBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.manager.ScrollSpeedGridLayoutManger;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;
import com.jalsator.market.ui.goodDetail.ActivityGoodDetail;
import com.jalsator.market.ui.main.fragment.adapter.HomeChildAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberSelectGoodsActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.xfv)
    XRefreshView mXRefreshView;
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;
    @BindView(R.id.fl)
    FrameLayout flToTop;
    @BindView(R.id.fab)
    FloatingActionButton btnTop;

    /**
     * Shared by the adapter, as its load-more view, and by the response handler, which finishes it
     * after a failed page.
     */
    private CustomerFooter footer;
    private HomeChildAdapter adapter;
    /**
     * Created while the activity is constructed on the main thread, so the delayed refresh and
     * load-complete actions run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * True while the latest request is a first-page refresh; handleGoodsResponse replaces allGoods
     * when true and appends to it when false.
     */
    private Boolean isRefresh = true;
    /**
     * Page number sent with each request, starting at 1; load-more raises it before asking and the
     * failure paths lower it again.
     */
    private int page = 1;
    private List<HomeBaseBean> listData = new ArrayList<>();
    /**
     * Holds every loaded item across pages; stays null until the first response that carries a
     * list.
     */
    private AllGoodsBean allGoods = null;
    private static String KEY_TITLE = "title";
    private static String KEY_MEMBER_TYPE = "memberType";
    /**
     * Static, so it holds the tier of the most recently created instance; loadGoods posts it as
     * nember_type.
     */
    private static String memberType = "";

    /**
     * Both extras are concatenated with an empty string, so a null argument is stored as the text
     * "null" rather than as null.
     */
    public static void start(Context context, String memberTypeStr, String title) {
        Intent intent = new Intent();
        intent.setClass(context, MemberSelectGoodsActivity.class);
        intent.putExtra(KEY_MEMBER_TYPE, "" + memberTypeStr);
        intent.putExtra(KEY_TITLE, "" + title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_select_goods);
        ButterKnife.bind(this);
        initData();
        // Read after initData, but the first request still sees it, because onRefresh only posts
        // loadGoods with a one-second delay on the main thread.
        memberType =getIntent().getStringExtra(KEY_MEMBER_TYPE);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
        dismissLoading();
    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    @Override
    public void showConfirmDialog(String title, String msg, Boolean isSubmitImage) {

    }

    @Override
    public void setLoadingState(Boolean isLoading) {
    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        // The back-to-top container starts hidden; it is also handed to the adapter in
        // initAdapter.
        flToTop.setVisibility(View.GONE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText(getIntent().getStringExtra(KEY_TITLE));
        ivHeaderLeft.setOnClickListener(v -> finish());

        btnTop.setOnClickListener((View v) -> mRecyclerView.smoothScrollToPosition(0));
        // initAdapter must come first, because the auto-refresh started in initViews later uses
        // footer and adapter.
        initAdapter();
        initViews();
    }

    @Override
    protected void initViews() {
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // A refresh starts again from page 1 and clears the load-complete state, so
                // load-more works again after the last page was reached.
                isRefresh = true;
                page = 1;
                mXRefreshView.setLoadComplete(false);
                // stopRefresh runs right after loadGoods returns, one second after the pull, not
                // when the response arrives.
                handler.postDelayed(() -> {
                    loadGoods(page);
                    footer.show(false);
                    mXRefreshView.stopRefresh();
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isLoadMore) {
                super.onLoadMore(isLoadMore);
                //加载更多
                isRefresh = false;
                // page is raised before the request; if it fails, handleGoodsResponse lowers it
                // again, e.g. a failed page 3 returns page to 2 so the next pull asks for 3 again.
                page++;
                loadGoods(page);
            }
        });
        mXRefreshView.setAutoRefresh(true);
    }

    /**
     * Rebuilds the whole row list from every loaded item, keeps only those whose off_sale is "1",
     * and pushes the result to the adapter. Each row's position is the index in the full list, so
     * skipped items leave gaps: if only items 0 and 2 are on sale, the positions are 0 and 2.
     * goods_id and sales_volume must be numeric text, since they go through Long.parseLong and
     * Integer.parseInt.
     */
    private List<HomeBaseBean> buildGoodsList(AllGoodsBean.DataBean mData) {
        listData = new ArrayList<>();
        HomeBaseBean childBean = new HomeBaseBean();
        for (int i = 0; i < mData.getList().size(); i++) {
            //只保留上架("1")的商品
            String offSale = mData.getList().get(i).getOff_sale();
            if (offSale.equals("1")) {
                childBean = new HomeBaseBean();
                String goods_name = mData.getList().get(i).getGoods_name();
                String sales_volume = mData.getList().get(i).getSales_volume();
                String price = mData.getList().get(i).getPrice();
                String PV = mData.getList().get(i).getPV();
                String url = mData.getList().get(i).getDefault_url();
                String goods_id = mData.getList().get(i).getGoods_id();
                childBean.setImg_url(url);
                childBean.setName(goods_name);
                childBean.setPrice(StringUtils2.formatPrice(price));
                childBean.setId(Long.parseLong(goods_id));
                childBean.setSales(Integer.parseInt(sales_volume));
                childBean.setPV(StringUtils2.toInt(PV));
                childBean.setPosition(i);
                childBean.setViewType(-3);
                // Uses the same ApiConfig.gridSpanCount value that the grid manager gets as its
                // span count.
                childBean.setSpanCount(ApiConfig.gridSpanCount);
                listData.add(childBean);
            }
        }
        adapter.updateItems(listData);
        return listData;
    }
    /**
     * Builds the adapter over an empty list, then a grid manager whose span lookup comes from that
     * adapter, so the adapter must exist before setSpanSizeLookup.
     */
    private void initAdapter() {
        List<HomeBaseBean> mListData = null;
        Logger.d(" initAdapter     " + mListData + "  --- mListData" + (listData));

        listData = new ArrayList<>();

        adapter = new HomeChildAdapter(this, listData, flToTop);

        ScrollSpeedGridLayoutManger manager = new ScrollSpeedGridLayoutManger(this, ApiConfig.gridSpanCount);
        manager.setNormalScroll();
        manager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setAutoLoadMore(false);
        footer = new CustomerFooter(this);

        footer.setRecyclerView(mRecyclerView);
        // The footer gets the RecyclerView and becomes the adapter's load-more view;
        // handleGoodsResponse calls onStateFinish(false) on it after a failed page.
        adapter.setCustomLoadMoreView(footer);

        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);
        adapter.setItemOnclickListener(new HomeChildAdapter.HomeChildItemClickListener() {
            @Override
            public void onItemClick(View view, List<HomeBaseBean> datas, int position) {
                // The row's numeric id is turned back into a string for the detail screen.
                openGoodsDetail(datas.get(position).getId() + "");
            }
        });
    }


    /**
     * postForm takes a flat list of alternating names and values: nember_type with memberType,
     * then page with the page number as text. The reply goes to handleGoodsResponse.
     */
    private void loadGoods(int page) {
        List<String> params = new ArrayList<>();
        params.add("nember_type");
        params.add(memberType);
        params.add("page");
        params.add("" + page);
        HttpClientUtil.postForm(ApiConfig.goodsListPath, params, new StatusCallback() {
            @Override
            public void onStatus(int statusCode, String response, int requestCode) {
                handleGoodsResponse(statusCode, response);
            }
        });
    }

    /**
     * Parses the body only for status 200 with non-empty text; responseData and its list are
     * null-checked together, and isRefresh picks between replacing and appending. After merging,
     * the code in allGoods decides what happens: 0 rebuilds the grid from all loaded items and -1
     * shows its message.
     */
    private void handleGoodsResponse(int statusCode, String response) {
        //处理成功结果
        if (statusCode == 200) {
            if (StringUtils2.isNotEmpty(response)) {
                AllGoodsBean responseData = new Gson().fromJson(response, AllGoodsBean.class);
                List<AllGoodsBean.DataBean.ListBean> listBeans = responseData == null || responseData.getData() == null ? null : responseData.getData().getList();
                if (isRefresh) {

                    if (responseData == null || listBeans == null) {
                        //数据为空，说明不存在第一页数据
                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else if (responseData != null && listBeans.size() > 0) {
                        // A non-empty first page replaces any earlier pages, so a pull-down after
                        // several load-mores starts over with this one page.
                        allGoods = responseData;
                        mXRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else if (responseData != null && listBeans.isEmpty()) {
                        // An empty first page replaces everything too, shows the no-data view,
                        // hides the list and marks loading as complete.
                        allGoods = responseData;
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setLoadComplete(true);
                        rlNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    //加载更多
                    if (responseData == null || listBeans == null) {
                        // A missing list on load-more undoes the page increment made in
                        // onLoadMore.
                        page--;
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else if (responseData != null && listBeans.size() > 0) {
                        int len = listBeans.size();
                        // allGoods is null here only when no response with a list has arrived yet,
                        // so this page becomes the base.
                        if (allGoods == null) {
                            allGoods = responseData;
                        } else {
                            for (int i = 0; i < len; i++) {
                                // Items come from a new parse of the same response, so the held
                                // list grows by len, e.g. 20 held plus 10 new gives 30.
                                AllGoodsBean.DataBean.ListBean goodsBean = new Gson().fromJson(response, AllGoodsBean.class).getData().getList().get(i);
                                allGoods.getData().getList().add(goodsBean);
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (responseData != null && listBeans.isEmpty()) {
                        //全部数据加载完毕
                        handler.postDelayed(() -> mXRefreshView.setLoadComplete(true), 1000);
                    }
                }
                // The check is on allGoods, not on this response, so a failed or empty load-more
                // still redraws the grid from the pages already held.
                if (allGoods != null && allGoods.getCode() == 0) {
                    Logger.d("  --- getGoodList  \n" + response);
                    buildGoodsList(allGoods.getData());
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else if (allGoods != null && allGoods.getCode() == -1) {
                    Logger.d("  ---  getGoodList \n" + response);
                    ToastUtils.show(allGoods.getMsg());
                }
            } else {
                // A 200 with an empty body shows that body as a toast, which also ends loading
                // through showToast.
                showToast("" + response);
            }
        } else if (statusCode == 0) {
            // Status 0 is toasted with the method name in front; other non-200 codes show nothing
            // and only reach the load-more rollback below.
            showToast("getGoodList  " + response);
        }
        if (statusCode != 200 && !isRefresh) {
            // a failed load more: the footer is finished and the same page is asked again next time
            page--;
            mXRefreshView.stopLoadMore(false);
            footer.onStateFinish(false);
        }
        // Runs at the end of every response, whatever its status.
        dismissLoading();
    }

    private void openGoodsDetail(String id) {
        //打开详情页面
        ActivityGoodDetail.start(this, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this screen as the current one each time it returns to the foreground.
        setCurrentActivity(this);
    }

}
