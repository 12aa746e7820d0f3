/*
 * Shows one tab's order list. It fetches pages from the server with the tab id as order_type,
 * flattens each order into spacer, goods and total rows for OrderRvAdapter, and handles row
 * actions such as opening the detail, paying, cancelling and deleting. A pull-down, onResume and a
 * successful cancel or delete all restart at page 1 and replace the stored OrderListBean; a
 * pull-up asks for the next page and appends it. The isRefresh flag tells onOrderListResult which
 * of these cases an answer belongs to. The view is inflated once and kept in rootView, so a
 * re-created view reuses the same widgets and state.
 */
package com.jalsator.market.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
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

import com.orhanobut.logger.Logger;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.MessgeBean;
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

public class OrderFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the tab and onCreateView reads it back.
     */
    private static final String ARG_TAB = "param";

    @BindView(R.id.xfv)
    XRefreshView mXRefreshView;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.fab)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.fl)
    FrameLayout flToTop;
    private CustomerFooter footer;
    /**
     * True while the pending list request is page 1, whose answer replaces the stored list; false
     * during a pull-up, whose answer is appended.
     */
    private Boolean isRefresh = true;
    private Handler handler = new Handler();
    /**
     * Set once the first pull-down refresh has fired. Until then onResume sends nothing, so the
     * first resume does not add a request to the automatic one.
     */
    private boolean loaded = false;
    /**
     * One-based page number sent with each list request; a pull-down resets it to 1 and each
     * pull-up adds 1.
     */
    private int page = 1;
    List<OrderListBean.DataBean.ListBean> orders = new ArrayList<>();
    /**
     * Tab id as text, sent as order_type; it stays empty when the fragment has no tab argument.
     */
    private String orderType ="";

    private TabBean tabBean;

    List<OrderListBean.DataBean.ListBean.GoodsInfoBean> items = new ArrayList<>();
    private OrderRvAdapter adapter;
    private View rootView;
    /**
     * Orders gathered so far across pages; showOrderList renders from this, not from the latest
     * answer alone.
     */
    private OrderListBean orderListBean = null;
    /**
     * The tab goes into the arguments Bundle as a Parcelable, so the system can restore it when it
     * re-creates the fragment.
     */
    public static OrderFragment newInstance(TabBean tabBean) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TAB, tabBean);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept. On later calls it is first detached from its old
        // parent, because a view that still has a parent cannot be added to another one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.layout_refresh_recycler, container, false);
            ButterKnife.bind(this, rootView);
            if (getArguments() != null) {
                tabBean = getArguments().getParcelable(ARG_TAB);
                if (tabBean != null) {
                    // For example, a tab id of 3 gives the text "3".
                    orderType = tabBean.getTabId() + "";
                }
            }
            // initViews must come first: the refresh listener that initData installs uses the
            // adapter and footer built there.
            initViews();
            initData();
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        goodsInfos = new ArrayList<>();
        flToTop.setVisibility(View.GONE);
        initRecyclerView();
    }

    private void initRecyclerView() {
        goodsInfos = new ArrayList<>();
        adapter = new OrderRvAdapter(context);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mXRefreshView.setPinnedTime(1000);
        this.mXRefreshView.setMoveForHorizontal(true);
        this.mXRefreshView.setPullLoadEnable(true);
        // Load-more is on, but it runs only when the user pulls up past the end and releases,
        // never automatically.
        this.mXRefreshView.setAutoLoadMore(false);

        footer = new CustomerFooter(context);
        footer.setRecyclerView(mRecyclerView);
        adapter.setCustomLoadMoreView(footer);
        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);

        // Actions arrive with the adapter's row list and the tapped position. Only goods clicks
        // read getOrder_id; pay, cancel and delete read getOrderID, which showOrderList fills in
        // only on order total rows.
        adapter.setItemOnclickListener((view, data, position, action) -> {
            OrderListBean.DataBean.ListBean.GoodsInfoBean goodsInfoBean = data.get(position);
            if (action == OrderRvAdapter.ACTION_GOODS_CLICK){
                Logger.d("viewIDLayout  " + goodsInfoBean.getGoods_name() + "    -----  order id " + goodsInfoBean.getOrder_id());
                OrderStateDetailActivity.start(getContext(), data.get(position).getOrder_id());
            }else if (action == OrderRvAdapter.ACTION_REMIND_SHIP){
                // This action and confirm receipt only show a toast; no request is sent.
                ToastUtils.show("撤销订单失败");
            }else if (action == OrderRvAdapter.ACTION_CONFIRM_RECEIPT){
                ToastUtils.show("确认收货  " + goodsInfoBean.getOrderID() + "    " + goodsInfoBean.getGoods_name());
            }else if (action == OrderRvAdapter.ACTION_PAY){
                Logger.d("立即付款   " + goodsInfoBean.getOrderID() + "    " + goodsInfoBean.getGoods_name());
                // The pay screen gets the amount from StringUtils2.formatPrice applied to
                // payment_amount, which showOrderList copies onto each total row.
                OrderPayActivity.start(getContext(), goodsInfoBean.getOrderID(), goodsInfoBean.getOrder_no(), StringUtils2.formatPrice(goodsInfoBean.getPayment_amount()));
            }else if (action == OrderRvAdapter.ACTION_CANCEL_ORDER){
                Logger.d("取消订单  " + goodsInfoBean.getOrderID() + "    " + goodsInfoBean.getGoods_name());
                cancelOrder(goodsInfoBean.getOrderID());
            } else if (action == OrderRvAdapter.ACTION_DELETE_ORDER){
                deleteOrder(goodsInfoBean.getOrderID());
            }
        });
    }

    private boolean loadFlag = false;
    private List<OrderListBean.DataBean.ListBean.GoodsInfoBean> goodsInfos = new ArrayList<>();

    @Override
    protected void initData() {
        this.mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            // A pull-down goes back to page 1, and setLoadComplete(false) lets pull-up load again
            // after an earlier empty page. The request is sent after a 1000 ms delay, and the
            // spinner is stopped right after sending, before the answer has arrived.
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                isRefresh = true;
                //下拉刷新
                page = 1;
                mXRefreshView.setLoadComplete(false);
                handler.postDelayed(() -> {
                    requestOrderList(page);
                    footer.show(false);
                    mXRefreshView.stopRefresh();
                    loaded = true;
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                //上拉
                isRefresh = false;
                // The page number rises before the request, so the first pull-up asks for page 2.
                page++;
                requestOrderList(page);

            }
        });
        // Starts a refresh on its own, which runs onRefresh above; this is the fragment's first
        // list request.
        mXRefreshView.setAutoRefresh(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles every list answer. Only code 200 parses the body; code 0 passes the body to
     * showToast; any other code only reaches dismissLoading at the end.
     */
    private void onOrderListResult(int responseCode, String responseBody) {
        if (responseCode == 200) {
            if (StringUtils2.isNotEmpty(responseBody)) {
                OrderListBean orderListBean = new Gson().fromJson(responseBody, OrderListBean.class);
                // Null when the body parses to null or has no data or list; the branches below
                // treat that as failure.
                List<OrderListBean.DataBean.ListBean> orderListBeanList = orderListBean == null || orderListBean.getData() == null ? null : orderListBean.getData().getList();
                // On refresh, the answer replaces this.orderListBean. An empty first page shows the
                // no-data view and marks loading complete.
                if (isRefresh){
                    // On failure the stored bean is left as it was. If it already holds orders,
                    // showOrderList below renders them again and hides the no-data view just
                    // shown.
                    if (orderListBean == null || orderListBeanList == null){
                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else if (orderListBean != null && orderListBeanList != null && orderListBeanList.size() > 0) {
                        this.orderListBean = orderListBean;
                        mXRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.GONE);
                    } else if (orderListBean != null && orderListBeanList != null && orderListBeanList.isEmpty()) {
                        this.orderListBean = orderListBean;
                        mXRefreshView.stopRefresh();
                        // With load complete set, a pull-up fetches nothing more until the next
                        // pull-down clears it.
                        mXRefreshView.setLoadComplete(true);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (orderListBean == null || orderListBeanList == null){
                        // A failed page stops the load-more spinner as failed and leaves the
                        // stored orders untouched.
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);
                    } else if (orderListBean != null && orderListBeanList.size() > 0) {
                        // Appends this page's orders to the stored list in server order; with none
                        // stored (page 1 failed) this page becomes the stored list.
                        if (this.orderListBean == null) {
                            this.orderListBean = orderListBean;
                        } else {
                            for (int i = 0; i < orderListBeanList.size(); i++) {
                                // Each pass parses responseBody again and takes element i, so the
                                // appended orders are new objects, not the ones in the local
                                // orderListBean.
                                this.orderListBean.getData().getList().add(new Gson().fromJson(responseBody, OrderListBean.class).getData().getList().get(i));
                            }
                        }
                        mXRefreshView.stopLoadMore();
                    } else if (orderListBean != null && orderListBeanList.isEmpty()) {
                        // An empty page means there are no more orders. Load-more is marked
                        // complete after 1000 ms, and the list is re-rendered unchanged below.
                        handler.postDelayed(() -> mXRefreshView.setLoadComplete(true), 1000);
                    }
                }
                // The code is read from the stored bean, which after appending is still the first
                // page's object, so a later page's code does not decide what happens here. Codes
                // other than 0 and -1 show nothing.
                if (this.orderListBean != null && this.orderListBean.getCode() == 0) {
                    Logger.d("  --- getOrderList  \n" + responseBody);
                    showOrderList(this.orderListBean);
                } else if (this.orderListBean != null && this.orderListBean.getCode() == -1) {
                    Logger.d("  ---  getOrderList \n" + responseBody);
                    ToastUtils.show(this.orderListBean.getMsg());
                }

            } else {
                showToast("" + responseBody);
            }
        } else if (responseCode == 0) {
            showToast("getOrderList " + responseBody);
        }
        // Runs for every response code, including codes that no branch handles.
        dismissLoading();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    @Override
    public void showConfirmDialog(String content, String title, Boolean gotoAddress) {

    }

    @Override
    public void showInfo(String info) {

    }

    @Override
    public void showDialog(String title, String description) {

    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded) {
            requestFirstPage();
        }
    }

    /** Like a pull-down: page 1 again, replacing the list, with load more on again. */
    private void requestFirstPage() {
        isRefresh = true;
        page = 1;
        mXRefreshView.setLoadComplete(false);
        requestOrderList(page);
    }

    /**
     * 展示订单数据列表
     * @param orderListBean
     */
    private void showOrderList(OrderListBean orderListBean) {
        // Flattens the orders into adapter rows: a leading spacer, then for each order its goods
        // rows, one total row and a spacer. Two orders with 2 and 1 goods give 1 + (2 + 1 + 1) +
        // (1 + 1 + 1) = 8 rows.
        try {
            items = new ArrayList<>();
            List<OrderListBean.DataBean.ListBean> orderListBeanList = orderListBean.getData().getList();

            OrderListBean.DataBean.ListBean.GoodsInfoBean headerGoodsInfoBean = new OrderListBean.DataBean.ListBean.GoodsInfoBean();
            headerGoodsInfoBean.setViewType(OrderRvAdapter.TYPE_SPACER);//订单中空格
            items.add(headerGoodsInfoBean);
            for (int j = 0; j < orderListBeanList.size(); j++) {
                OrderListBean.DataBean.ListBean listBean = orderListBeanList.get(j);
                int quantity = 0;
                for (int i = 0; i < listBean.getGoodsInfo().size(); i++) {
                    OrderListBean.DataBean.ListBean.GoodsInfoBean goodsInfoBean = listBean.getGoodsInfo().get(i);
                    // The server's goods objects are changed in place and reused as rows, so the
                    // stored bean carries these view types too.
                    goodsInfoBean.setViewType(OrderRvAdapter.TYPE_GOODS);//订单中商品
                    goodsInfoBean.setCategory_type_name(listBean.getCategory_type_name());
                    items.add(goodsInfoBean);
                    // Quantities arrive as text; "2" and "3" sum to 5. A non-number throws
                    // NumberFormatException, which is caught below; the adapter then keeps its
                    // previous rows and the spinner is not stopped here.
                    quantity += Integer.parseInt(goodsInfoBean.getQuantity());
                }
                //订单总计
                OrderListBean.DataBean.ListBean.GoodsInfoBean totalGoodsBean = new OrderListBean.DataBean.ListBean.GoodsInfoBean();
                totalGoodsBean.setViewType(OrderRvAdapter.TYPE_TOTAL);//订单中总计
                // The order's id, status and payment status arrive as text; they are parsed to int
                // and put on the total row, where the action handler reads them.
                totalGoodsBean.setOrderID(Integer.parseInt(orderListBeanList.get(j).getOrder_id()));
                totalGoodsBean.setOrderState(Integer.parseInt(orderListBeanList.get(j).getStatus()));
                totalGoodsBean.setQuantity(quantity + "");
                totalGoodsBean.setTotalPrice(listBean.getTotal_fee());
                totalGoodsBean.setOrder_no(orderListBeanList.get(j).getOrder_no());
                totalGoodsBean.setPayment_status(Integer.parseInt(orderListBeanList.get(j).getPayment_status()));
                totalGoodsBean.setFreight(orderListBeanList.get(j).getFreight());
                items.add(totalGoodsBean);

                // Set after the add, yet still seen by the adapter, because items holds this same
                // object.
                totalGoodsBean.setPayment_amount(orderListBeanList.get(j).getPayment_amount());
                OrderListBean.DataBean.ListBean.GoodsInfoBean goodsInfoBean = new OrderListBean.DataBean.ListBean.GoodsInfoBean();
                goodsInfoBean.setViewType(OrderRvAdapter.TYPE_SPACER);//订单中空格
                items.add(goodsInfoBean);
            }
            adapter.setGoodsList(items);
            // A size of 1 means only the leading spacer is present, that is, there are no orders.
            if (items.size() <= 1) {
                mRecyclerView.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("您还没有相关的订单哦!");
                ivNoData.setImageResource(R.drawable.icon_no_order);
            }else {
                mRecyclerView.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
            }
            footer.show(false);
            mXRefreshView.stopRefresh();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取订单列表
     */
    private void requestOrderList(int page) {
        // Parameters are name and value pairs in alternation: uid, token, page and order_type. For
        // page 2 on tab 3 the list ends with "page", "2", "order_type", "3".
        List<String> urlparams = new ArrayList<>();
        urlparams.add("uid");
        urlparams.add(ApiConfig.userId +"");
        urlparams.add("token");
        urlparams.add(ApiConfig.token +"");
        urlparams.add("page");
        urlparams.add(page +"");
        urlparams.add("order_type");
        urlparams.add(orderType +"");
        HttpClientUtil.postForm(ApiConfig.orderListPath, urlparams, new StatusCallback() {
            @Override
            public void onStatus(int responseCode, String responseBody, int requestCode) {
                // The callback carries no page number, so the answer is handled by whatever
                // isRefresh holds when it arrives.
                onOrderListResult(responseCode, responseBody);
            }
        });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int orderId) {
        List<String> urlparams = new ArrayList<>();
        urlparams.add("uid");
        urlparams.add(ApiConfig.userId +"");
        urlparams.add("token");
        urlparams.add(ApiConfig.token +"");
        urlparams.add("order_id");
        urlparams.add(orderId +"");
        HttpClientUtil.postForm(ApiConfig.orderDeletePath, urlparams, new StatusCallback() {
            @Override
            public void onStatus(int responseCode, String responseBody, int requestCode) {
                // On code 0 the list reloads from page 1 so the deleted order disappears, and the
                // server's msg is shown for any parsed code. A non-200 code other than 0 only
                // reaches dismissLoading.
                if (responseCode == 200) {
                    if (StringUtils2.isNotEmpty(responseBody)) {
                        MessgeBean messgeBean = new Gson().fromJson(responseBody, MessgeBean.class);
                        if (messgeBean.getCode() == 0) {
                            Logger.d("  ---  deleteOrder 成功\n" + responseBody);
                            requestFirstPage();
                        } else if (messgeBean.getCode() == -1) {
                            Logger.d("  ---  deleteOrder  失败\n" + responseBody);
                        }
                        ToastUtils.show(messgeBean.getMsg());
                    }
                } else if (responseCode == 0) {
                    showToast("deleteOrder 异常" + responseBody);
                }
                dismissLoading();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int orderId) {
        // Posts uid, token and order_id to ApiConfig.orderSavePath and handles the answer as
        // deleteOrder does: it reloads page 1 on code 0 and shows the server's msg for any parsed
        // code.
        List<String> urlparams = new ArrayList<>();
        urlparams.add("uid");
        urlparams.add(ApiConfig.userId +"");
        urlparams.add("token");
        urlparams.add(ApiConfig.token +"");
        urlparams.add("order_id");
        urlparams.add(orderId +"");
        HttpClientUtil.postForm(ApiConfig.orderSavePath, urlparams, new StatusCallback() {
            @Override
            public void onStatus(int responseCode, String responseBody, int requestCode) {
                if (responseCode == 200) {
                    if (StringUtils2.isNotEmpty(responseBody)) {
                        MessgeBean messgeBean = new Gson().fromJson(responseBody, MessgeBean.class);
                        if (messgeBean.getCode() == 0) {
                            Logger.d("  ---  cancleOrder 成功\n" + responseBody);
                            requestFirstPage();
                        } else if (messgeBean.getCode() == -1) {
                            Logger.d("  ---  cancleOrder  失败\n" + responseBody);
                        }
                        ToastUtils.show(messgeBean.getMsg());
                    }
                } else if (responseCode == 0) {
                    showToast("cancleOrder 异常" + responseBody);
                }
                dismissLoading();
            }
        });
    }
}
