/*
 * Runs the shopping cart screen: it pages the cart from the server into one item list, lets the
 * user check items, change quantities and delete them, and hands the checked items to order
 * submission. loadCartPage posts a form and passes the reply to handleCartResponse, which either
 * starts over or appends according to the static isRefresh flag, then rebinds ShoppingCarAdapter
 * through bindListeners. storeList starts with a single placeholder group, and every group loop
 * walks the whole goodsList, so checkbox callbacks, removals and totals all act on that one list.
 * updateTotals must run after any selection or quantity change, because submitOrder and
 * OrderSubmitDetailActivity read the count, PV, cart ids and JSON it leaves behind. A
 * CarUpdateEvent, as posted by postRefreshEvent, reloads from page one.
 */
package com.jalsator.market.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.Beantest;
import com.jalsator.market.bean.CarListBean;
import com.jalsator.market.bean.GoodInfoOrderSubmitBean;
import com.jalsator.market.bean.ListBean;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.bean.ShoppingCarStoreBean;
import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.common.event.CarUpdateEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;
import com.jalsator.market.common.widget.DelSlideExpandableListView;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.ui.main.fragment.adapter.CarAdapter;
import com.jalsator.market.ui.main.fragment.adapter.ShoppingCarAdapter;
import com.jalsator.market.ui.order.OrderSubmitDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 */
public class CarFragment extends BaseFragment implements View.OnClickListener,ShoppingCarAdapter.CheckChangeListener,ShoppingCarAdapter.ChildRemoveListener,ShoppingCarAdapter.QuantityChangeListener {
    /**
     * Inflated once and kept across view recreations, so the bindings, adapter and EventBus
     * registration made on first inflation stay in use.
     */
    View rootView;
    @BindView(R.id.tvPV)
    TextView tvPV;
    @BindView(R.id.tv_go_to_pay)
    TextView tvGoToPay;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.all_chekbox)
    CheckBox cbCheckAll;
    @BindView(R.id.exListView)
    DelSlideExpandableListView expandableListView;
    @BindView(R.id.rlNodata)
    RelativeLayout rlNoData;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;


    @BindView(R.id.header_x_refresh_view)
    @Inject
    XRefreshView mXRefreshView;

    /**
     * Static, so postRefreshEvent can set it without an instance; handleCartResponse reads it to
     * choose between replacing the list (true) and appending a page (false).
     */
    private static Boolean isRefresh = true;

    /**
     * Page sent to the cart list request; it goes up before a load more and back down when that
     * load fails, so the same page is requested again.
     */
    private int pageNo = 1;

    private CarAdapter carAdapter;
    private List<ListBean> beanList;

    private int totalPages;


    private CustomerFooter footer;

    /**
     * Posts the delayed finishing of a load more in setLoadingState and showConfirmDialog.
     */
    private Handler mainHandler = new Handler();

    private ShoppingCarAdapter shoppingAdapter;


    /**
     * After a successful load this, cartItems and goodsList all point to the same list object from
     * carListBean.
     */
    private List<CarListBean.DataBean.ListBean> cartListResponse;

    /**
     * JSON snapshot of the item list, taken on each successful load.
     */
    private String cartJson;
    private double totalPrice = 0;  // 商品总价格
    private int totalPv = 0;// 商品总PV
    private int selectedCount = 0; // 已选中的数量
    /**
     * Groups shown by the adapter; initStoreList adds one empty ShoppingCarStoreBean, and group
     * checks read and write its choosed flag.
     */
    private List<ShoppingCarStoreBean> storeList = new ArrayList<>();
    /**
     * Items shown under every group; replaced by a fresh empty list in initStoreList and by the
     * server list after each load.
     */
    private List<CarListBean.DataBean.ListBean> goodsList = new ArrayList<>();

    /**
     * Delays the reload after a pull-down and the load-complete flag after an empty page.
     */
    private Handler refreshHandler = new Handler();

    /**
     * Read by index j in updateTotals alongside goodsList, so both lists must keep the same order
     * and length.
     */
    List<CarListBean.DataBean.ListBean> cartItems = new ArrayList<>();


    /**
     * Rebuilt by updateTotals from the checked items; submitOrder serializes it for the order
     * screen.
     */
    List<CarListBean.DataBean.ListBean> selectedItems = new ArrayList<>();


    /**
     * Accumulated cart result: replaced on a refresh with data, extended with each later page in
     * load more.
     */
    private CarListBean carListBean = null;


    private int sequence = 1;


    private int retryCount = 1;

    /**
     * Static JSON of the checked items' quantity, goods id and spec id, written by updateTotals
     * and passed to the order screen.
     */
    public static String selectedJson = "";

    /**
     * Arguments bundle is empty; the fragment takes no parameters.
     */
    public static CarFragment newInstance() {
        CarFragment fragment = new CarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Balances the single register call made when rootView is first inflated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached rootView is detached from its old parent first, since Android rejects adding a
        // view that already has a parent.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        } else {

            EventBus.getDefault().register(this);
            rootView = inflater.inflate(R.layout.car_refresh_recycler_view, container, false);

            // Order matters: binding must precede initViews, which builds the adapter and footer
            // that initStoreList and initData then use.
            ButterKnife.bind(this, rootView);
            initViews();
            initStoreList();
            initData();
        }
        return rootView;
    }

    /**
     * Builds the adapter over storeList and goodsList with this fragment as check, quantity and
     * remove listener, starts loading page 1, and configures pull-to-refresh with a custom footer.
     */
    @Override
    protected void initViews() {
        shoppingAdapter = new ShoppingCarAdapter(storeList, goodsList, getContext());
        shoppingAdapter.setCheckChangeListener(this);
        shoppingAdapter.setQuantityChangeListener(this);
        shoppingAdapter.setChildRemoveListener(this);

        expandableListView.setAdapter(shoppingAdapter);

        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText("购物车");
        pageNo = 1;

        // The request runs asynchronously, so its reply is handled after the rest of this method
        // has set up carAdapter and the footer.
        loadCartPage(pageNo);

        // carAdapter receives the custom footer view, which the refresh callbacks and
        // handleCartResponse later show and finish.
        carAdapter = new CarAdapter(context, new ArrayList<>());

        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setAutoLoadMore(false);

        footer = new CustomerFooter(context);
        carAdapter.setCustomLoadMoreView(footer);


        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);

    }

    /**
     * Pull-down restarts at page 1 after a one-second delay; pull-up asks for the next page at
     * once; both end in handleCartResponse.
     */
    @Override
    protected void initData() {
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                isRefresh = true;
                pageNo = 1;
                // Clears any earlier load-complete state so pulling up works again after a reload.
                mXRefreshView.setLoadComplete(false);
                refreshHandler.postDelayed(() -> {
                    loadCartPage(pageNo);
                    footer.show(false);
                    mXRefreshView.stopRefresh();
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                isRefresh = false;
                // Incremented before the request; handleCartResponse decrements it again if the
                // page fails or has no list.
                pageNo++;
                loadCartPage(pageNo);
            }
        });
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showInfo(String msg) {

    }

    /**
     * A refresh is stopped at once; a load more is stopped and the footer finished after a
     * one-second delay on mainHandler.
     */
    @Override
    public void setLoadingState(Boolean isRefresh) {

        if (isRefresh) {
            mXRefreshView.stopRefresh(false);
        }else {
            mainHandler.postDelayed(() -> {
                mXRefreshView.stopLoadMore(false);
                footer.onStateFinish(false);
            }, 1000);
        }
    }

    @Override
    public void showDialog(String title, String msg) {

    }

    /**
     * Finishes the refresh or load more the same way as setLoadingState before passing the message
     * to showToast.
     */
    @Override
    public void showConfirmDialog(String title, String msg, Boolean isRefresh) {

        if (isRefresh) {
            mXRefreshView.stopRefresh(false);
        }else {
            mainHandler.postDelayed(() -> {
                mXRefreshView.stopLoadMore(false);
                footer.onStateFinish(false);
            }, 1000);
        }
        showToast(msg);


    }

    /**
     * Pushes the current storeList and goodsList into the adapter, expands every group, and
     * attaches click listeners; it runs again after each successful load, so listeners are set
     * anew each time.
     */
    private void bindListeners() {

        shoppingAdapter.updateData(storeList, goodsList);

        // 遍历所有group,将所有项设置成默认展开
        int groupCount = shoppingAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
        cbCheckAll.setOnClickListener(this);
        tvGoToPay.setOnClickListener(this);
        shoppingAdapter.setItemOnclickListener(new ShoppingCarAdapter.ChildActionListener() {

            @Override
            public void onChildAction(View view, List<CarListBean.DataBean.ListBean> data, int position, int action) {
                // cart_id is held as a string and parsed here; the delete request carries it and
                // position tells the success handler which local item to drop.
                int cartId = Integer.parseInt(goodsList.get(position).getCart_id());

                removeCartItem(cartId,position);
            }
        });
    }


    /**
     * The all checkbox applies its new state to every item; the pay button requires at least one
     * checked item before asking the server.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.all_chekbox:
                toggleAllChecked();
                break;
            case R.id.tv_go_to_pay:
                // selectedCount is the value from the last updateTotals run (or 0 after a reload),
                // so it only matches the checkboxes after they have been recounted.
                if (selectedCount == 0) {
                    Toast.makeText(getContext(), "请选择要支付的商品", Toast.LENGTH_LONG).show();
                } else {
                    submitOrder();
                }
                break;
            default:

                break;

        }
    }


    /**
     * 选中项
     *
     * @param flag
     */
    protected void collectSelected(int flag) {

        // Walks each group over the shared goodsList and builds comma-joined goods ids and
        // quantities of checked items, e.g. goods 3 ×2 and 7 ×1 give "3,7" and "2,1"; only flag 2
        // goes on to onOrderSubmitted, which removes the checked items locally.
        List<ShoppingCarStoreBean> selectStoreList = new ArrayList<>();
        Map<String, List<CarListBean.DataBean.ListBean>> storeCartList = new HashMap<String, List<CarListBean.DataBean.ListBean>>();

        String goods_ids = null;
        String goods_nums = null;


        // Because each group walks the same goodsList, with several groups a checked item would
        // appear once per group in goods_ids.
        for (int i = 0; i < storeList.size(); i++) {
            boolean found = false;
            ShoppingCarStoreBean storeBean = storeList.get(i);// 获取店铺列表中的所有店铺
            List<CarListBean.DataBean.ListBean> selectCartList = new ArrayList<>();

            List<CarListBean.DataBean.ListBean> groupCartLists = goodsList;

            for (int j = 0; j < groupCartLists.size(); j++) {

                if (groupCartLists.get(j).isChoosed()) {
                    selectCartList.add(groupCartLists.get(j));

                    if (goods_ids == null) {
                        goods_ids = "" + groupCartLists.get(j).getGoods_id();
                        goods_nums = "" + groupCartLists.get(j).getQuantity();
                    } else {
                        goods_ids += "," + groupCartLists.get(j).getGoods_id();
                        goods_nums += "," + groupCartLists.get(j).getQuantity();
                    }
                    if (!found) {
                        found = true;
                        selectStoreList.add(storeBean);
                    }
                }

            }

            // Each group's checked items are stored under its sid as a string key.
            storeCartList.put("" + storeBean.getSid(), selectCartList);
        }

        if (flag == 2) {
            onOrderSubmitted(goods_ids);
        }
    }

    /**
     * Deletes checked items from goodsList and checked groups from storeList locally only, without
     * a server request, then rebuilds the list view and totals.
     */
    protected void removeSelected() {


        // 1.先遍历所有group,再遍历所有child
        List<ShoppingCarStoreBean> deleteStoreList = new ArrayList<>(); // 待删除的店铺列表
        for (int i = 0; i < storeList.size(); i++) {

            ShoppingCarStoreBean storeBean = storeList.get(i);
            if (storeBean.isChoosed()) {
                deleteStoreList.add(storeBean);
            }

            List<CarListBean.DataBean.ListBean> deleteProductList = new ArrayList<>(); // 待删除的商品列表


            List<CarListBean.DataBean.ListBean> groupCartList = goodsList;

            // After the first group pass no checked item is left in goodsList, so later passes
            // remove nothing.
            for (int j = 0; j < groupCartList.size(); j++) {
                if (groupCartList.get(j).isChoosed()) {
                    deleteProductList.add(groupCartList.get(j));
                }
            }

            // 2.删除选中的所有child
            groupCartList.removeAll(deleteProductList);
        }

        // 3.删除选中的所有group
        storeList.removeAll(deleteStoreList);
        shoppingAdapter.notifyDataSetChanged();
        // After the adapter is set again every group is re-expanded so the items stay visible.
        expandableListView.setAdapter(shoppingAdapter);
        int groupCount = shoppingAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
        updateTotals();
    }

    /**
     * Every item in goodsList takes the new state, since all groups share that list; the all
     * checkbox then mirrors isAllChosen, which reads only the group flags.
     */
    @Override
    public void onGroupChecked(int groupPosition, boolean isChecked) {
        ShoppingCarStoreBean group = storeList.get(groupPosition);
        List<CarListBean.DataBean.ListBean> childs = goodsList;

        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }

        if (isAllChosen())
            cbCheckAll.setChecked(true);
        else
            cbCheckAll.setChecked(false);

        shoppingAdapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * Compares every item in goodsList, the tapped one included, with isChecked: e.g. three items,
     * two checked and the third now checked, all match, so the group becomes checked; any mismatch
     * unchecks the group.
     */
    @Override
    public void onChildChecked(int groupPosition, int childPosition, boolean isChecked) {
        ShoppingCarStoreBean group = storeList.get(groupPosition);
        List<CarListBean.DataBean.ListBean> childs = goodsList;
        boolean allChildSameState = true; // 判断改组下面的所有子元素是否是同一种状态
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果子元素状态相同，那么对应的组元素被设为这种统一状态
        } else {
            group.setChoosed(false);// 否则，一律设置为未选中状态
        }

        if (isAllChosen())
            cbCheckAll.setChecked(true);
        else
            cbCheckAll.setChecked(false);
        shoppingAdapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * Returns true for an empty storeList, so with no groups the all checkbox ends up checked.
     */
    private boolean isAllChosen() {
        for (ShoppingCarStoreBean group : storeList) {
            if (!group.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the all checkbox after its click has toggled it and copies that state to every group
     * and every item.
     */
    private void toggleAllChecked() {
        for (int i = 0; i < storeList.size(); i++) {
            storeList.get(i).setChoosed(cbCheckAll.isChecked());

            ShoppingCarStoreBean group = storeList.get(i);
            List<CarListBean.DataBean.ListBean> childs = goodsList;
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(cbCheckAll.isChecked());
            }

        }
        shoppingAdapter.notifyDataSetChanged();
        updateTotals();

    }

    /**
     * Recomputes the checked count, total price and total PV from scratch and rewrites the order
     * fields: selectedItems, selectedJson, ApiConfig member and order type, and
     * OrderSubmitDetailActivity cartIds and totalPrice.
     */
    private void updateTotals() {
        selectedCount = 0;
        totalPrice = 0;
        totalPv = 0;


        List<GoodInfoOrderSubmitBean> goodInfoOrderSubmitList = new ArrayList<>();

        selectedItems = new ArrayList<>();

        GoodInfoOrderSubmitBean orderSubmitBean = new GoodInfoOrderSubmitBean();

        OrderSubmitDetailActivity.cartIds = "";

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < storeList.size(); i++) {
            ShoppingCarStoreBean group = storeList.get(i);
            List<CarListBean.DataBean.ListBean> childs = goodsList;
            for (int j = 0; j < childs.size(); j++) {
                CarListBean.DataBean.ListBean product = childs.get(j);
                if (product.isChoosed()) {

                    GoodInfoOrderSubmitBean orderDataBean = new GoodInfoOrderSubmitBean();

                    selectedCount++;
                    // Quantity is a string; a non-numeric value makes parseInt throw
                    // NumberFormatException here.
                    int quantity = Integer.parseInt(product.getQuantity());
                    totalPrice += quantity * (StringUtils2.toDouble(StringUtils2.normalize(product.getPrice())));


                    totalPv += quantity * StringUtils2.toInt(product.getPV());

                    //产品数量
                    Log.e("num", product.getQuantity() + "no");
                    //产品数量
                    Log.e("num", goodsList.get(j).getQuantity() + "child");

                    orderDataBean.setQuantity(goodsList.get(j).getQuantity());
                    orderDataBean.setGoods_id(goodsList.get(j).getGoods_id());
                    orderDataBean.setGoods_spec_id(goodsList.get(j).getGoods_spec_id());//规格ID


                    // Uses the same index j in cartItems; after a load both names refer to one
                    // list, so these setters write back onto the same item object.
                    cartItems.get(j).setGoods_spec_id(goodsList.get(j).getGoods_spec_id());
                    cartItems.get(j).setSelected(Integer.parseInt(goodsList.get(j).getQuantity()));
                    cartItems.get(j).setGoods_id(goodsList.get(j).getGoods_id());


                    goodInfoOrderSubmitList.add(orderDataBean);

                    selectedItems.add(cartItems.get(j));

                    // Overwritten for each checked item, so the last checked item in list order
                    // decides the member and order type that submitOrder sends.
                    ApiConfig.memberType = cartItems.get(j).getNember_type() != null ? Integer.parseInt(cartItems.get(j).getNember_type()) : 0;
                    ApiConfig.orderType = cartItems.get(j).getOrders_type() != null ? Integer.parseInt(cartItems.get(j).getOrders_type()) : 0;


                    // This assignment is replaced two lines below; the StringBuffer keeps every id
                    // with a trailing comma that is cut off each time, e.g. ids 5 and 9 give
                    // "5,9," and cartIds "5,9".
                    OrderSubmitDetailActivity.cartIds = product.getCart_id();

                    sb.append(product.getCart_id()+",");

                    OrderSubmitDetailActivity.cartIds = sb.substring(0, sb.length() - 1).toString();

                }
            }
        }


        // Serializes one entry per checked item holding quantity, goods id and spec id; with
        // nothing checked this is an empty JSON array.
        String json = new Gson().toJson(goodInfoOrderSubmitList);

        selectedJson = json;

        OrderSubmitDetailActivity.totalPrice = "" + StringUtils2.formatPrice(totalPrice);

        tvTotalPrice.setText("￥" + StringUtils2.formatPrice(totalPrice));
        tvPV.setText("" + totalPv + "PV");

        // A zero total always shows as "￥0.00", whatever formatPrice returns for 0.
        if (totalPrice == 0.0) {
            tvTotalPrice.setText("￥0.00");
        }
        tvGoToPay.setText("提交(" + selectedCount + ")");

    }

    /**
     * Removes the item at childPosition from goodsList only; groupPosition is not used, because
     * every group shares that list.
     */
    @Override
    public void onChildRemove(int groupPosition, int childPosition) {
        // The only guard is a non-empty list; a childPosition at or past the end still throws
        // IndexOutOfBoundsException.
        if (goodsList.size() >= 1) {
            goodsList.remove(childPosition);
        }
        shoppingAdapter.notifyDataSetChanged();
        expandableListView.setAdapter(shoppingAdapter);

        int groupCount = shoppingAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
        updateTotals();

        Log.e("qqq", goodsList.toString());
    }


    /**
     * Gives the adapter exactly one group and an empty item list, then binds; a load later fills
     * goodsList with the server list.
     */
    public void initStoreList() {
        storeList.add(new ShoppingCarStoreBean());
        goodsList = new ArrayList<>();
        Log.e("shoppingcar", storeList.toString());
        bindListeners();
    }


    /**
     * Clears the checked items locally through removeSelected; the passed goods ids are not read.
     */
    public void onOrderSubmitted(String cartId) {

        removeSelected(); //清理选中项

    }


    /**
     * Sends quantity plus one to the server; the item and the count view change only when the
     * server replies with code 0.
     */
    @Override
    public void onAddClick(int groupPosition, int childPosition, View showCountView, boolean isChecked, int cartId) {

        CarListBean.DataBean.ListBean productBean =
                (CarListBean.DataBean.ListBean) shoppingAdapter.getChild(groupPosition, childPosition);
        int currentCount = Integer.parseInt(productBean.getQuantity());
        currentCount += 1;

        updateQuantity(cartId, 0, currentCount, productBean, showCountView);


    }

    /**
     * Stops at 1, so the quantity never drops below one; deletion goes through the remove action.
     */
    @Override
    public void onReduceClick(int groupPosition, int childPosition, View showCountView, boolean isChecked, int cartId) {
        CarListBean.DataBean.ListBean productBean =
                (CarListBean.DataBean.ListBean) shoppingAdapter.getChild(groupPosition, childPosition);

        int currentCount = Integer.parseInt(productBean.getQuantity());

        if (currentCount == 1)
            return;

        currentCount -= 1;


        updateQuantity(cartId, 0, currentCount, productBean, showCountView);

    }


    /**
     * Parses a cart page reply: with isRefresh true it replaces carListBean, otherwise it appends
     * the page, then resets the selection and rebinds the list.
     */
    private void handleCartResponse(int code, String data) {

        if (code == 200) {


            if (StringUtils2.isNotEmpty(data)) {


                CarListBean result = new Gson().fromJson(data, CarListBean.class);


                // A missing data object yields a null list, which both branches treat as no data.
                List<CarListBean.DataBean.ListBean> list = result == null || result.getData() == null ? null : result.getData().getList();
                if (isRefresh) {

                    // No list on refresh leaves carListBean as it was and only shows the empty
                    // view.
                    if (result == null || list == null) {//没有数据

                        mXRefreshView.stopRefresh(false);
                        rlNoData.setVisibility(View.VISIBLE);

                    } else if (result != null && list != null && list.size() > 0) {

                        carListBean = result;

                        mXRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.GONE);
                    } else if (result != null && list != null && list.isEmpty()) {

                        // An empty list on refresh is kept as the result and also marks loading
                        // complete, so pull-up finds nothing more.
                        carListBean = result;
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setLoadComplete(true);
                        rlNoData.setVisibility(View.VISIBLE);
                    }


                } else {


                    // No list on load more: the page number goes back so the next pull-up asks for
                    // it again.
                    if (result == null || list == null) {//没有数据

                        pageNo--;
                        mXRefreshView.stopLoadMore(false);
                        footer.onStateFinish(false);

                    } else if (result != null && list != null && list.size() > 0) {

                        // In append mode items are added to the existing carListBean; with none
                        // set yet, this page becomes carListBean.
                        if (carListBean == null) {
                            carListBean = result;
                        } else {
                            // Re-parses the reply for every item added; each added object comes
                            // from a separate parse of the same data.
                            for (int i = 0; i < list.size(); i++) {
                                carListBean.getData().getList().add(new Gson().fromJson(data, CarListBean.class).getData().getList().get(i));
                            }
                        }

                        mXRefreshView.stopLoadMore();
                    } else {
                        // An empty page on load more marks loading complete after one second;
                        // carListBean is unchanged.
                        if (result != null && list != null && list.isEmpty()) {
                            refreshHandler.postDelayed(() -> {
                                mXRefreshView.setLoadComplete(true);
                            }, 1000);
                        }
                    }


                }


                // After every successful load the selection is reset to zero and the adapter is
                // rebound to the whole list. Any earlier checkbox state is not carried over.
                if (carListBean != null && carListBean.getCode() == 0) {


                    com.orhanobut.logger.Logger.d("  --- getCarList  \n" + data);

                    //已选数量


                    cbCheckAll.setChecked(false);
                    selectedCount = 0;


                    tvGoToPay.setText("提交(" + 0 + ")");
                    tvTotalPrice.setText(StringUtils2.currencySymbol() + "0.00");

                    tvPV.setText("0PV");

                    mXRefreshView.setLoadComplete(false);
                    footer.show(false);
                    // The three assignments below all take carListBean's list, so goodsList,
                    // cartItems and cartListResponse share one object.
                    cartListResponse = carListBean.getData().getList();
                    cartJson = new Gson().toJson(carListBean.getData().getList());

                    cartItems = carListBean.getData().getList();


                    goodsList = cartListResponse;

                    // Hands the new list to the adapter and expands the groups; item checks keep
                    // whatever choosed value the parsed items hold.
                    bindListeners();


                    if (goodsList.size() == 0) {
                        rlNoData.setVisibility(View.VISIBLE);
                    } else {
                        rlNoData.setVisibility(View.GONE);
                    }


                } else if (result != null && result.getCode() == -1) {
                    com.orhanobut.logger.Logger.d("  ---  getCarList \n" + data);
                    ToastUtils.show(result.getMsg());
                }
            } else {
                showToast("" + data);
            }
        } else if (code == 0) {

            showToast("getCarList  " + data);

        }
        if (code != 200 && !isRefresh) {
            // a failed load more: the footer is finished and the same page is asked again next time
            pageNo--;
            mXRefreshView.stopLoadMore(false);
            footer.onStateFinish(false);
        }

        // Called for every reply, whatever the code or branch taken.
        dismissLoading();
    }


    // 加载页面数据
    private void loadCartPage(int pageNo) {

        // Form fields are added as alternating name and value: user id, page and token.
        List<String> str = new ArrayList<>();


        str.add("uid");
        str.add("" + ApiConfig.userId);
        str.add("page");
        str.add("" + pageNo);
        str.add("token");
        str.add("" + ApiConfig.token);


        // Every reply, success or failure, goes to handleCartResponse on the callback thread.
        HttpClientUtil.postForm(ApiConfig.cartListPath, str, new StatusCallback() {
            @Override
            public void onStatus(int code, String data, int requestCode) {

                handleCartResponse(code, data);

            }


        });

    }

    /**
     * @param cartId 购物车选中项ID
     * @param position 选中项在列表中的位置
     */
    private void removeCartItem(int cartId, int position) {


        // Sends the user id, cart_id and token to the delete endpoint; local removal waits for a
        // code 0 reply.
        List<String> str = new ArrayList<>();


        str.add("uid");
        str.add("" + ApiConfig.userId);
        str.add("cart_id");
        str.add("" + cartId);

        str.add("token");
        str.add("" + ApiConfig.token);


        HttpClientUtil.postForm(ApiConfig.cartDeletePath, str, new StatusCallback() {
            @Override
            public void onStatus(int code, String data, int requestCode) {

                if (code == 200) {
                    // Parsed without a null check; the server message is shown for every code once
                    // the reply is parsed.
                    MessgeBean result = new Gson().fromJson(data, MessgeBean.class);

                    // The goods_id at position is read for the adapter before onChildRemove
                    // removes that item locally, so these two calls must stay in this order.
                    if (result.getCode() == 0) {

                        shoppingAdapter.notifyCustomEvent("" + goodsList.get(position).getGoods_id(), 0, position);
                        onChildRemove(0, position);

                        // The empty view appears when the last item has been removed.
                        if (goodsList.size() == 0) {
                            rlNoData.setVisibility(View.VISIBLE);
                        } else {
                            rlNoData.setVisibility(View.GONE);
                        }
                    } else if (result.getCode() == -1) {

                    }
                    ToastUtils.show(result.getMsg());
                } else if (code == 0) {

                    showToast("" + data);

                }

                dismissLoading();
            }


        });
    }


    /**
     * @param cartId        购物车项ID
     * @param quantity      新的商品数量
     * @param obj           存放商品的对象
     * @param view          显示数量的控件
     */

    private void updateQuantity(int cartId, int selectedIndex, int quantity, CarListBean.DataBean.ListBean obj, View view) {


        // Sends the new quantity for cart_id; selectedIndex is not added to the form.
        List<String> str = new ArrayList<>();


        str.add("uid");
        str.add("" + ApiConfig.userId);
        str.add("cart_id");
        str.add("" + cartId);
        str.add("token");
        str.add("" + ApiConfig.token);

        str.add("quantity");
        str.add("" + quantity);
        HttpClientUtil.postForm(ApiConfig.cartSavePath, str, new StatusCallback() {
            @Override
            public void onStatus(int code, String data, int requestCode) {

                if (code == 200) {


                    MessgeBean result = new Gson().fromJson(data, MessgeBean.class);


                    if (result.getCode() == 0) {


                        // The item, the count view and the totals change only on code 0, so a
                        // refused change leaves the old quantity on screen.
                        obj.setQuantity(String.valueOf(quantity));
                        ((TextView) view).setText("" + quantity);

                        shoppingAdapter.notifyDataSetChanged();
                        updateTotals();

                    } else if (result.getCode() == -1) {
                        ToastUtils.show(result.getMsg());
                    }
                } else if (code == 0) {

                    showToast("" + data);


                }

                dismissLoading();

            }


        });
    }


    /**
     * Asks the server for an order prompt using the member type, order type and PV left by the
     * last updateTotals run, and shows it in a confirm dialog.
     */
    private void submitOrder() {

        List<String> str = new ArrayList<>();
        str.add("uid");
        str.add("" + ApiConfig.userId);
        str.add("token");
        str.add(""+ ApiConfig.token);
        str.add("nember_type");
        str.add("" + ApiConfig.memberType);
        str.add("order_type");
        str.add("" + ApiConfig.orderType);

        str.add("PV");
        str.add("" + totalPv);


        HttpClientUtil.postForm(ApiConfig.orderPromptPath, str, new StatusCallback() {
            @Override
            public void onStatus(int code, String data, int requestCode) {

                if (code == 200) {

                    Beantest result = new Gson().fromJson(data, Beantest.class);

                    if (result.getCode() == 0) {

                        String msg = result.getMsg();
                        // The dialog text is the server's message; cancel just closes it.
                        DialogIosCustom dialogIos = new DialogIosCustom(context, "", msg, "取消", "确定");
                        dialogIos.show();
                        dialogIos.setListener(new DialogIosCustom.DialogButtonListener() {
                            @Override
                            public void onLeftClick() {
                                dialogIos.dismiss();
                            }

                            @Override
                            public void onRightClick() {

                                // With flag 1, collectSelected stops before onOrderSubmitted, so
                                // the cart is not cleared here.
                                collectSelected(1);

                                // Passes the checked items and selectedJson as computed by the
                                // last updateTotals run.
                                OrderSubmitDetailActivity.start(getContext(), new Gson().toJson(selectedItems), selectedJson);

                                dialogIos.dismiss();


                            }
                        });

                    } else if (result.getCode() == -1) {
                        ToastUtils.show(result.getMsg());
                    }


                } else if (code == 0) {

                    showToast("" + data);

                }

                dismissLoading();
            }


        });
    }




    /**
     * POSTING runs this on the thread that posted the event; an event without data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CarUpdateEvent event) {

        if (event.getData() != null) {
            // isRefresh is not set here, so a reply to this load follows whatever mode the flag
            // holds; postRefreshEvent sets it to true first.
            pageNo = 1;
            // 加载页面数据
            loadCartPage(pageNo);
        }


    }


    /**
     * Sets the shared refresh flag and posts a CarUpdateEvent, so every registered CarFragment
     * reloads page 1 and replaces its list.
     */
    public static void postRefreshEvent() {

        isRefresh =true;

        EventBus.getDefault().post(new CarUpdateEvent(CarUpdateEvent.EVENT_TAG));

    }

}
