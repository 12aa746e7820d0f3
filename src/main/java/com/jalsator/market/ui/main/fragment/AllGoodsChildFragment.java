/*
 * Shows one category's goods as a paged grid with pull-to-refresh, load-more and price and sales
 * sort toggles. Every request goes through requestGoods, which posts a form of page, category,
 * name and sort fields. handleGoodsResponse merges each answer into the stored allGoodsBean, and
 * parseGoods rebuilds the adapter list from that stored result. pageNo, isRefresh, the sort
 * strings, goodsName and categoryId are shared state that the listeners set before each request.
 * The view is inflated once and reused, and an AllGoodsEvent whose code matches this fragment's
 * category id sets the search name and reloads page 1.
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
import android.widget.LinearLayout;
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
import com.jalsator.market.bean.CategoryBean;
import com.jalsator.market.bean.HomeBaseBean;
import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.common.event.AllGoodsEvent;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllGoodsChildFragment extends BaseFragment implements HomeChildAdapter.HomeChildItemClickListener {
    private static final String ARG_PARAM = "param";
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.xfv)
    XRefreshView mXRefreshView;
    @BindView(R.id.fab)
    FloatingActionButton btnTop;
    @BindView(R.id.fl)
    FrameLayout flToTop;
    @BindView(R.id.llSaleAndPrice_a)
    LinearLayout llSaleAndPrice;
    @BindView(R.id.ivSale1)
    ImageView ivSale1;
    @BindView(R.id.ivPrice1)
    ImageView ivPrice1;
    @BindView(R.id.tvSale1)
    TextView tvSale1;
    @BindView(R.id.tvPrice1)
    TextView tvPrice1;
    @BindView(R.id.rlSale)
    RelativeLayout rlSale;
    @BindView(R.id.rlPrice)
    RelativeLayout rlPrice;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;
    private View rootView;
    private HomeChildAdapter adapter;
    /**
     * Read from the arguments; its id is compared with the code of each AllGoodsEvent.
     */
    private CategoryBean.DataBean.ListBean category;
    /**
     * The category id after an int round trip, so "007" becomes "7"; an AllGoodsEvent can replace
     * it with its extra value.
     */
    private String categoryId;
    /**
     * Starts at 1; load-more raises it before the request and a failed load-more lowers it again.
     */
    private int pageNo = 1;
    private String sortDesc = "desc";
    private String sortAsc = "asc";
    /**
     * Chosen before each request; tells handleGoodsResponse whether to replace the stored result
     * or append to it.
     */
    private Boolean isRefresh = true;
    private Handler handler = new Handler();
    private CustomerFooter footer;
    private ArrayList<HomeBaseBean> goodsList;
    private String goodsName = "";
    /**
     * Empty until the first tap; each tap then cycles asc, desc, asc and so on. The empty value is
     * still sent in the form.
     */
    private String priceSort = "";
    private String salesSort = "";
    private String goodsType = "";
    private String memberType = "";
    private String searchKeyword;
    /**
     * Holds every item received since the last refresh; parseGoods always renders from this, not
     * from the latest page alone.
     */
    private AllGoodsBean allGoodsBean = null;
    /**
     * Tracks the latest visibility hint; setUserVisibleHint uses it to decide whether to call
     * initData.
     */
    private boolean isVisibleToUser = Boolean.FALSE;


    public AllGoodsChildFragment() {
    }

    public static AllGoodsChildFragment newInstance(CategoryBean.DataBean.ListBean param) {
        AllGoodsChildFragment fragment = new AllGoodsChildFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM, param);
        fragment.setArguments(args);

        return fragment;
    }

    private void initRecyclerView() {
        if (category != null) {
            // On the first onCreateView this runs from initViews before the arguments are read, so
            // category is still null and nothing is logged.
            Logger.d(" AllGoodsChildFragment     " + category.getCategory_name() + "    tabId    " + Integer.parseInt(category.getCategory_id()));
        }
        goodsList = new ArrayList<>();
        // The adapter starts with this empty list; parseGoods later passes a new list through
        // updateItems.
        adapter = new HomeChildAdapter(context, goodsList, flToTop);
        ScrollSpeedGridLayoutManger gridLayoutManager
                = new ScrollSpeedGridLayoutManger(getActivity(), ApiConfig.gridSpanCount);
        gridLayoutManager.setNormalScroll();
        // The adapter's lookup decides how many of the gridSpanCount columns each position takes.
        gridLayoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        // Load-more starts only from a pull or release, never automatically at the end of the
        // list.
        mXRefreshView.setAutoLoadMore(false);
        footer = new CustomerFooter(context);
        footer.setRecyclerView(mRecyclerView);
        adapter.setCustomLoadMoreView(footer);

        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same rootView is returned on each call; it is first detached from its old parent
        // because a view can have only one parent. Registration and inflation happen only on the
        // first call, matching the single unregister in onDestroy.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            EventBus.getDefault().register(this);
            rootView = inflater.inflate(R.layout.layout_refresh_recycler, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            if (getArguments() != null) {
                category = getArguments().getParcelable(ARG_PARAM);
                if (category != null) {
                    String tabTitle = category.getCategory_name();
                    // parseInt throws NumberFormatException for a non-numeric id.
                    int tabId = Integer.parseInt(category.getCategory_id());
                    categoryId = tabId + "";
                    Logger.d(" AllGoodsChildFragment---     " + tabTitle + "    tabId    " + tabId);
                }
            }

            // Requires arguments holding a category; otherwise category is null here. Only
            // category "0" posts the event and starts loading at creation, while other categories
            // load when setUserVisibleHint calls initData.
            if (category.getCategory_id().equals("0")) {
                postCategoryEventAndLoad();
            }
        }
        return rootView;
    }

    private void postCategoryEventAndLoad() {
        // Key EVENT_TAG, value "", code and extra both the selected category id. onEvent turns the
        // value into goodsName, which clears any search, and the extra into categoryId for the
        // fragment whose id equals that code.
        AllGoodsEvent event = new AllGoodsEvent(AllGoodsEvent.EVENT_TAG,
                "", AllGoodsFragment.selectedCategoryId, AllGoodsFragment.selectedCategoryId + "");
        EventBus.getDefault().post(event);
        initData();
    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    @Override
    public void showConfirmDialog(String title, String msg, Boolean hideNegtive) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    public void onItemClick(View v, List<HomeBaseBean> items, int position) {
        // parseGoods gives every goods item view type -3, so only those open the detail screen;
        // other types are ignored.
        int viewType = items.get(position).getViewType();
        if (viewType == -3) {
            long id = items.get(position).getId();
            openGoodDetail(id + "");
        }
    }

    @Override
    protected void initViews() {
        // Replaced again inside initRecyclerView.
        goodsList = new ArrayList<>();
        llSaleAndPrice.setVisibility(View.VISIBLE);
        initRecyclerView();

        btnTop.setOnClickListener(v -> mRecyclerView.smoothScrollToPosition(0));


        // Example: the first tap sets "asc", the second "desc", the third "asc". salesSort keeps
        // its value and is sent too, so both orders can apply at once.
        rlPrice.setOnClickListener(v -> {
            showLoading("");
            if (priceSort.equals(sortDesc)) {
                priceSort = sortAsc;
            } else if (priceSort.equals(sortAsc)) {
                priceSort = sortDesc;
            } else {
                priceSort = sortAsc;
            }
            requestFirstPage();
            tvPrice1.setTextColor(getContext().getResources().getColor(R.color.textGreenV2));
            ivPrice1.setImageResource(R.drawable.sort_click);

            tvSale1.setTextColor(getContext().getResources().getColor(R.color.textGray));
            ivSale1.setImageResource(R.drawable.sort);
        });


        // Same cycle as the price toggle, applied to salesSort; priceSort keeps its value.
        rlSale.setOnClickListener(v -> {
            showLoading("");
            if (salesSort.equals(sortDesc)) {
                salesSort = sortAsc;
            } else if (salesSort.equals(sortAsc)) {
                salesSort = sortDesc;
            } else {
                salesSort = sortAsc;
            }
            requestFirstPage();
            tvSale1.setTextColor(getContext().getResources().getColor(R.color.textGreenV2));
            ivSale1.setImageResource(R.drawable.sort_click);

            tvPrice1.setTextColor(getContext().getResources().getColor(R.color.textGray));
            ivPrice1.setImageResource(R.drawable.sort);
        });

    }

    @Override
    protected void initData() {
        // Can run more than once, from onCreateView and from each visible hint. Each call replaces
        // the listener and starts another auto refresh.
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);

                isRefresh = true;
                pageNo = 1;
                mXRefreshView.setLoadComplete(false);
                // The request goes out 1000 ms later, and stopRefresh is called right after
                // sending, before the answer arrives.
                handler.postDelayed(() -> {
                    requestGoods(pageNo);
                    footer.show(false);
                    mXRefreshView.stopRefresh();

                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                isRefresh = false;
                // Raised before the request; handleGoodsResponse lowers it again on a failed page.
                pageNo++;
                requestGoods(pageNo);
            }
        });
        adapter.setItemOnclickListener(this);
        mXRefreshView.setAutoRefresh(true);
    }

    /** A sort, search or category pick: page 1 again, replacing the list, with load-more on again. */
    private void requestFirstPage() {
        isRefresh = true;
        pageNo = 1;
        mXRefreshView.setLoadComplete(false);
        requestGoods(pageNo);
    }

    private void requestGoods(int pageNo) {
        // Entries alternate: each key is followed by its value, and empty strings are sent as they
        // are.
        List<String> keyAndValueList = new ArrayList<>();
        keyAndValueList.add("page");
        keyAndValueList.add(pageNo + "");
        keyAndValueList.add("category_id");
        keyAndValueList.add(categoryId);
        keyAndValueList.add("goods_name");
        keyAndValueList.add(goodsName);
        keyAndValueList.add("price_sort");
        keyAndValueList.add(priceSort);
        keyAndValueList.add("sales_volume");
        keyAndValueList.add(salesSort);
        keyAndValueList.add("goods_type");
        keyAndValueList.add(goodsType);
        keyAndValueList.add("nember_type");
        keyAndValueList.add(memberType);

        keyAndValueList.add("price_sort");
        keyAndValueList.add(priceSort);
        keyAndValueList.add("sales_volume");
        keyAndValueList.add(salesSort);
        keyAndValueList.add("goods_name");
        keyAndValueList.add(goodsName);


        HttpClientUtil.postForm(ApiConfig.goodsListPath, keyAndValueList
                , new StatusCallback() {
                    @Override
                    public void onStatus(int status, String jsonResponse, int requestCode) {
                        // Every answer, including failures, goes through handleGoodsResponse,
                        // which also ends the loading state.
                        handleGoodsResponse(status, jsonResponse);
                    }
                });
    }


    /**
     * Every path ends in dismissLoading. On status 200 with a body: a refresh replaces the stored
     * result, and an empty refresh shows the no-data view and marks loading complete. Load-more
     * appends each new item to the stored list (or stores the page when nothing is stored yet); a
     * failed load more finishes the footer and steps the page back. Code 0 then rebuilds the list
     * from everything stored; code -1 shows the server message.
     */
    private void handleGoodsResponse(int status, String jsonResponse) {

        if (status == 200) {
            if (StringUtils2.isNotEmpty(jsonResponse)) {
                AllGoodsBean allGoodsBean = new Gson().fromJson(jsonResponse, AllGoodsBean.class);
                // null when the bean or its data is missing, so the branches below can treat both
                // cases alike.
                List<AllGoodsBean.DataBean.ListBean> list = allGoodsBean == null || allGoodsBean.getData() == null ? null : allGoodsBean.getData().getList();
                if (isRefresh) {
                    // A refresh without a list keeps the previously stored result, which is
                    // rendered again below if its code is 0.
                    if (allGoodsBean == null || list == null) {
                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else if (allGoodsBean != null && list.size() > 0) {
                        this.allGoodsBean = allGoodsBean;
                        mXRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.GONE);
                    } else if (allGoodsBean != null && (list.isEmpty())) {
                        this.allGoodsBean = allGoodsBean;
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setLoadComplete(true);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (allGoodsBean == null || list == null) {
                        // Status is 200 here, so the non-200 rollback at the end does not also
                        // run; the page is lowered only once.
                        pageNo--;
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else if (allGoodsBean != null && list.size() > 0) {
                        if (this.allGoodsBean == null) {
                            this.allGoodsBean = allGoodsBean;
                        } else {
                            // Item i comes from a fresh parse of the same body, so it equals
                            // list.get(i).
                            for (int i = 0; i < list.size(); i++) {
                                this.allGoodsBean.getData().getList()
                                        .add(new Gson().fromJson(jsonResponse,
                                                AllGoodsBean.class).getData().getList().get(i));
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (allGoodsBean != null && (list.isEmpty())) {
                        // An empty page does not stop load-more and does not lower pageNo;
                        // load-more is marked complete 1000 ms later.
                        handler.postDelayed(() -> mXRefreshView.setLoadComplete(true), 1000);
                    }
                }
                // Checks the stored bean, not the new one. After an empty load-more page the
                // earlier result with code 0 is rendered again in full.
                if (this.allGoodsBean != null && this.allGoodsBean.getCode() == 0) {
                    Logger.d( "  --- getCategoryGoodsList  \n" + jsonResponse);
                    parseGoods(this.allGoodsBean.getData());
                } else if (this.allGoodsBean != null && this.allGoodsBean.getCode() == -1) {
                    Logger.d( "  ---  getCategoryGoodsList \n" + jsonResponse);
                    ToastUtils.show(this.allGoodsBean.getMsg());
                }

            } else {
                // A 200 status with an empty body passes that empty text to showToast.
                showToast(jsonResponse + "");
            }

        } else if (status == 0) {
            showToast("getCategoryGoodsList " + jsonResponse);
        }
        if (status != 200 && !isRefresh) {
            // a failed load more: the footer is finished and the same page is asked again next time
            pageNo--;
            mXRefreshView.stopLoadMore(false);
            footer.onStateFinish(false);
        }
        dismissLoading();
    }

    /**
     * Builds a new list from every stored item and hands it to the adapter. Non-numeric goods_id
     * or sales_volume values throw NumberFormatException, while PV goes through
     * StringUtils2.toInt. position is the index in the full accumulated list.
     */
    private List<HomeBaseBean> parseGoods(AllGoodsBean.DataBean data) {
        goodsList = new ArrayList<>();
        HomeBaseBean homeBaseBean = new HomeBaseBean();
        for (int i = 0; i < data.getList().size(); i++) {
            homeBaseBean = new HomeBaseBean();
            String goodsTitle = data.getList().get(i).getGoods_name();
            String salesNum = data.getList().get(i).getSales_volume();
            String price = data.getList().get(i).getPrice();
            String pv = data.getList().get(i).getPV();
            String id = data.getList().get(i).getGoods_id();
            String img_url = data.getList().get(i).getDefault_url();
            homeBaseBean.setImg_url(img_url);
            homeBaseBean.setName(goodsTitle);
            homeBaseBean.setPrice(price);
            homeBaseBean.setId(Long.parseLong(id));
            homeBaseBean.setSales(Integer.parseInt(salesNum));
            homeBaseBean.setPV(StringUtils2.toInt(pv));
            homeBaseBean.setPosition(i);
            homeBaseBean.setViewType(-3);
            homeBaseBean.setSpanCount(ApiConfig.gridSpanCount);
            goodsList.add(homeBaseBean);
        }
        // An empty result hides the grid and shows the no-data view.
        if (goodsList.size() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        }
        adapter.updateItems(goodsList);
        return goodsList;
    }

    private void openGoodDetail(String id) {
        ActivityGoodDetail.start(getContext(), id);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AllGoodsEvent event) {
        // Only the fragment whose category id equals the event code reacts. For a key other than
        // EVENT_TAG, categoryId still changes and loading is shown, but no request is sent.
        if (category.getCategory_id().equals(event.getCode() + "")) {
            showLoading("");
            category = getArguments().getParcelable(ARG_PARAM);
            categoryId = event.getExtra();
            if (event.getKey().equals(AllGoodsEvent.EVENT_TAG)) {
                if (null != allGoodsBean && null != allGoodsBean.getData() && null != allGoodsBean.getData().getList()) {
                    // The stored list is emptied before page 1 is requested, so the old items
                    // cannot reappear even if the refresh brings no list.
                    allGoodsBean.getData().getList().clear();
                }
                goodsName = event.getValue();
                requestFirstPage();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView because registration happens once
        // per instance, and the view is reused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The stored flag always ends up equal to the hint. While it is true and the views exist,
        // initData runs again and starts a fresh auto refresh; hints before the view is created
        // are skipped because mXRefreshView is still null.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        } else if (this.isVisibleToUser) {
            this.isVisibleToUser = false;
        }
        if (this.isVisibleToUser && mXRefreshView != null) {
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
}
