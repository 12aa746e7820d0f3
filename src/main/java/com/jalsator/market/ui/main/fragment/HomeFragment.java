/*
 * Shows the home screen's product grid by posting paged goods-list form requests and turning each
 * reply into rows for a HomeChildAdapter inside an XRefreshView. onCreateView inflates the layout
 * once, then calls initViews (sends page 1, sets up the header, builds the adapter) before
 * initData (refresh listener, adapter click listener), an order initData relies on. The refresh
 * listener and handleGoodsResponse share page, isRefresh and allGoodsBean. A refresh replaces the
 * held goods, a load-more appends to them, and each successful reply rebuilds every row from what
 * is held.
 */
package com.jalsator.market.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalsator.market.bean.AllGoodsBean;
import com.jalsator.market.bean.HomeBaseBean;
import com.jalsator.market.bean.ListBean;
import com.jalsator.market.bean.SlideBean;
import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.common.event.GoToFragmentEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.manager.ScrollSpeedGridLayoutManger;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.ui.goodDetail.ActivityGoodDetail;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.main.fragment.adapter.HomeChildAdapter;
import com.jalsator.market.ui.main.fragment.view.HomeView;
import com.jalsator.market.ui.memberShip.BecomeMemberActivity;
import com.jalsator.market.ui.service.ServiceActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明: 主页
 */
public class HomeFragment extends BaseFragment implements HomeChildAdapter.HomeChildItemClickListener, HomeView {

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton btnTop;
    @BindView(R.id.xfv)
    XRefreshView mXRefreshView;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNodata;
    /**
     * Passed to the HomeChildAdapter constructor in initAdapter.
     */
    @BindView(R.id.fl)
    FrameLayout flToTop;
    private HomeChildAdapter adapter;
    private String categoryName;
    View rootView;
    private CustomerFooter footer;
    /**
     * Next page to request. For example, onLoadMore moves it from 2 to 3 before asking; a failed
     * reply moves it back to 2, so the next pull asks for page 3 again.
     */
    private int page = 1;
    /**
     * Goods gathered so far and the only input buildGoodsList is given. It stays null until the
     * first reply with a list, is replaced on refresh and is appended to on load-more.
     */
    private AllGoodsBean allGoodsBean = null;
    /**
     * Created with the fragment; it runs the delayed refresh request and the delayed load-complete
     * mark.
     */
    private Handler handler = new Handler();
    private boolean isFirstLoad = false;
    /**
     * True for the first request and after a pull-down, false after onLoadMore;
     * handleGoodsResponse chooses between its refresh and load-more branches by it.
     */
    private Boolean isRefresh = true;
    private List<HomeBaseBean> listData = new ArrayList<>();
    /**
     * Filter values sent with every request. No method in this class assigns them, so each request
     * carries these starting values.
     */
    private String categoryId = "0";
    private String goodsName = "";
    private String priceSort = "";
    private String salesVolumeSort = "";
    private String goodsType = "";
    private String memberType = "";

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // The fragment gets an empty argument Bundle; no arguments are read back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String name = null;

        // The view is built and bound only on the first call; later calls return the same view,
        // keeping the list and its data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.header_x_refresh_recycler_view, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            initData();
            Logger.d("onCreateView   " + name);

        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before being returned for re-attachment.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        // The first page is requested before the adapter exists. The response later reaches
        // buildGoodsList, which calls adapter.updateItems.
        requestGoodsList(1);
        //页头
        ivHeaderLeft.setVisibility(View.VISIBLE);
        ivHeaderRight.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_commodity);
        ivHeaderRight.setImageResource(R.drawable.custom_press_service);
        tvHeaderTitle.setText("示例商城");
        ivHeaderRight.setOnClickListener((v) -> {
            // The service screen opens only when the user cache reports a login; otherwise a
            // confirm dialog is shown.
            if (UserCache.loggedIn) {
                ServiceActivity.start(getContext(), "");
            } else {
                DialogIosCustom dialog = new DialogIosCustom(getContext(),
                        "", "请先登录", "取消",
                        "确定", DialogIosCustom.ALIGN_CENTER);
                dialog.show();

                dialog.setListener(new DialogIosCustom.DialogButtonListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        // The right button starts the login screen with finishAction and closes
                        // the dialog.
                        LoginActivity.start(getContext(), LoginActivity.finishAction);
                        dialog.dismiss();
                    }
                });
            }
        });
        // The left header icon hands a GoToFragmentEvent tagged EVENT_TAG to the default EventBus
        // through post().
        ivHeaderLeft.setOnClickListener((v) -> EventBus.getDefault().post(new GoToFragmentEvent(GoToFragmentEvent.EVENT_TAG)));


        // Must run before initData, which calls adapter.setItemOnclickListener and would otherwise
        // meet a null adapter.
        initAdapter();

        btnTop.setOnClickListener((v) -> {
            mRecyclerView.smoothScrollToPosition(0);
        });
    }

    @Override
    protected void initData() {

        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down resets paging to page 1 and clears the load-complete mark, so
                // load-more works again after the end was reached.
                super.onRefresh(isPullDown);
                isRefresh = true;
                page = 1;
                mXRefreshView.setLoadComplete(false);
                // After 1000 ms the first page is requested, the footer is hidden and the refresh
                // indicator is stopped; the reply arrives later through handleGoodsResponse.
                handler.postDelayed(() -> {
                    requestGoodsList(page);
                    footer.show(false);
                    mXRefreshView.stopRefresh();
                }, 1000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                isRefresh = false;
                // The page number is raised before the request, so a failed reply must lower it
                // again.
                page++;
                requestGoodsList(page);
            }
        });
        adapter.setItemOnclickListener(this);
        // Refresh is triggered automatically as well as by pull-down.
        mXRefreshView.setAutoRefresh(true);

    }


    @Override
    public void onItemClick(View view, List<HomeBaseBean> list, int pos) {
        try {
            // Rows of type -3 are the goods rows built in buildGoodsList and open the detail
            // screen by their id; the fixed row of type -8 opens the membership screen; other rows
            // do nothing.
            if (list.get(pos).getViewType() == -3) {
                openGoodsDetail(list.get(pos).getId() + "");
            } else if (list.get(pos).getViewType() == -8) {
                BecomeMemberActivity.start(getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The HomeView callbacks have empty bodies; the grid is filled through requestGoodsList and
     * handleGoodsResponse instead.
     */
    @Override
    public void showSlides(List<SlideBean> list, Boolean loadingMore) {

    }

    @Override
    public void showList(List<ListBean> list, Boolean loadingMore) {

    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    @Override
    public void showConfirmDialog(String msg, String details, Boolean isConfirm) {

    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showDialog(String msg, String details) {

    }

    private void initAdapter() {
        Logger.d(" initAdapter     " + categoryName + "  --- mListData" + listData);
        // The adapter starts on a new empty list; rows arrive later through updateItems.
        listData = new ArrayList<>();
        adapter = new HomeChildAdapter(context, listData, flToTop);
        // ApiConfig.gridSpanCount is passed here and is also given to every row as its span
        // count. Span sizes come from the adapter's lookup.
        ScrollSpeedGridLayoutManger gridLayoutManager = new ScrollSpeedGridLayoutManger(getActivity(), ApiConfig.gridSpanCount);
        gridLayoutManager.setNormalScroll();
        // Rows declare ApiConfig.gridSpanCount as their span, and the adapter's lookup turns that
        // into span sizes.
        gridLayoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        // Load-more runs only when the user pulls up and releases, not when the list reaches its
        // end.
        mXRefreshView.setAutoLoadMore(false);


        // The footer is tied to the RecyclerView and the adapter, so handleGoodsResponse can mark
        // it finished after a failed load-more.
        footer = new CustomerFooter(context);
        footer.setRecyclerView(mRecyclerView);
        adapter.setCustomLoadMoreView(footer);
        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    /**
     * 构建商品数据
     */
    private List<HomeBaseBean> buildGoodsList(AllGoodsBean.DataBean data) {
        listData = new ArrayList<>();
        HomeBaseBean bean = new HomeBaseBean();
        // Three fixed rows of types -7, -8 and -4 always come first, so a reply with no goods
        // still yields three rows.
        listData.add(new HomeBaseBean(0L, "0", BigDecimal.valueOf(0), "", "pic1", -7, ApiConfig.gridSpanCount, 0));
        listData.add(new HomeBaseBean(0L, "0", BigDecimal.valueOf(0), "", "pic2", -8, ApiConfig.gridSpanCount, 0));
        listData.add(new HomeBaseBean(0L, "0", BigDecimal.valueOf(0), "", "更多好货", -4, ApiConfig.gridSpanCount, 0));
        for (int i = 0; i < data.getList().size(); i++) {
            // Only items whose off_sale is "1" become rows. For example, a reply of three items
            // where only items 0 and 2 pass gives rows with positions 0 and 2, because position
            // keeps the index in the reply.
            if (data.getList().get(i).getOff_sale().equals("1")) {
                bean = new HomeBaseBean();
                String goodName = data.getList().get(i).getGoods_name();
                String sale = data.getList().get(i).getSales_volume();
                String price = data.getList().get(i).getPrice();
                String pv = data.getList().get(i).getPV();
                String goodId = data.getList().get(i).getGoods_id();
                bean.setImg_url(data.getList().get(i).getDefault_url());
                bean.setName(goodName);
                bean.setPrice(StringUtils2.formatPrice(price));
                // Long.parseLong and Integer.parseInt throw NumberFormatException on a non-numeric
                // id or sales value, and nothing in this method catches it.
                bean.setId(Long.parseLong(goodId));
                bean.setSales(Integer.parseInt(sale));
                bean.setPV(StringUtils2.toInt(pv));
                bean.setPosition(i);
                bean.setViewType(-3);
                bean.setSpanCount(ApiConfig.gridSpanCount);
                listData.add(bean);
            }


        }

        // The adapter gets the whole rebuilt list, fixed rows included, on each call, not just the
        // newest page.
        adapter.updateItems(listData);

        return listData;
    }


    /**
     * 处理商品
     */
    private void handleGoodsResponse(int status, String result) {
        if (status == 200) {
            if (StringUtils2.isNotEmpty(result)) {
                AllGoodsBean toJsonBean = new Gson().fromJson(result, AllGoodsBean.class);
                // list is null when the reply, its data or its list is missing; the branches below
                // treat that as a failed page.
                List<AllGoodsBean.DataBean.ListBean> list = toJsonBean == null || toJsonBean.getData() == null ? null : toJsonBean.getData().getList();
                // On refresh, the page replaces allGoodsBean. An empty page marks loading
                // complete and shows the no-data view.
                if (isRefresh) {
                    if (toJsonBean == null || list == null) {
                        // A failed refresh leaves allGoodsBean as it was, so the check below can
                        // rebuild the grid from the previously held goods.
                        mXRefreshView.stopRefresh(false);
                        rlNodata.setVisibility(View.VISIBLE);
                    } else if (toJsonBean != null && list.size() > 0) {
                        allGoodsBean = toJsonBean;
                        mXRefreshView.stopRefresh();
                        rlNodata.setVisibility(View.GONE);

                    } else if (toJsonBean != null && list.isEmpty()) {
                        allGoodsBean = toJsonBean;
                        mXRefreshView.stopRefresh();
                        // An empty first page marks loading complete, so pulling up does not
                        // request more pages.
                        mXRefreshView.setLoadComplete(true);
                        rlNodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (toJsonBean == null || list == null) {
                        // A load-more reply without a list lowers page again and marks the footer
                        // finished, so the same page is asked for next time.
                        page--;
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else if (toJsonBean != null && list.size() > 0) {
                        // Load-more appends each item of this page to the list already held in
                        // allGoodsBean; with none held yet, this page becomes allGoodsBean.
                        if (allGoodsBean == null) {
                            allGoodsBean = toJsonBean;
                        } else {
                            // The loop appends each item of this page, taken from a second parse
                            // of the same result, to the list held in allGoodsBean.
                            for (int i = 0; i < list.size(); i++) {
                                allGoodsBean.getData().getList()
                                        .add(new Gson().fromJson(result, AllGoodsBean.class)
                                                .getData().getList().get(i));
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (toJsonBean != null && list.isEmpty()) {
                        // An empty load-more page marks loading complete after 1000 ms; page keeps
                        // its raised value.
                        handler.postDelayed(() -> {
                            mXRefreshView.setLoadComplete(true);

                        }, 1000);
                    }
                }
                // Code 0 rebuilds the grid from all held goods, and code -1 shows the server
                // message. Both read allGoodsBean, so after a failed refresh they act on the goods
                // held earlier.
                if (allGoodsBean != null && allGoodsBean.getCode() == 0) {
                    Logger.d("  --- getAllGoodsList  \n" + result);
                    buildGoodsList(allGoodsBean.getData());

                } else if (allGoodsBean != null && allGoodsBean.getCode() == -1) {
                    Logger.d("  ---  getAllGoodsList \n" + result);
                    ToastUtils.show(allGoodsBean.getMsg());
                }
            } else {
                showToast("" + result);
            }
        } else if (status == 0) {
            showToast("getAllGoodsList  " + result);
        }
        // Any non-200 status during load-more lowers page and finishes the footer; a non-200
        // refresh only reaches dismissLoading.
        if (status != 200 && !isRefresh) {
            // a failed load more: the footer is finished and the same page is asked again next time
            page--;
            mXRefreshView.stopLoadMore(false);
            footer.onStateFinish(false);
        }
        // Runs for every status, so the loading indicator is cleared whether the request worked or
        // not.
        dismissLoading();
    }


    /**
     * 请求商品，默认显示全部
     */
    private void requestGoodsList(int page) {
        // The list holds names and values in turn, each value right after its name. The page
        // parameter, not the field, sets the page sent.
        List<String> params = new ArrayList<>();
        params.add("page");
        params.add(page + "");
        params.add("category_id");
        params.add(categoryId);
        params.add("goods_name");
        params.add(goodsName);
        params.add("price_sort");
        params.add(priceSort);
        params.add("sales_volume");
        params.add(salesVolumeSort);
        params.add("goods_type");
        params.add(goodsType);
        params.add("nember_type");
        params.add(memberType);
        // The reply and its HTTP status go to handleGoodsResponse; requestCode is not used.
        HttpClientUtil.postForm(ApiConfig.goodsListPath, params, new StatusCallback() {
            @Override
            public void onStatus(int status, String result, int requestCode) {
                handleGoodsResponse(status, result);
            }
        });

    }

    /*
        打开商品详情
     */
    private void openGoodsDetail(String goodId) {
        ActivityGoodDetail.start(getContext(), goodId);
    }
}
