/*
 * Shows an all-goods screen whose tabs are top-level categories fetched from the server, with a
 * four-column grid of second-level categories for the current tab and a search box. Creating the
 * view binds the views and starts the category request. The callback parses the JSON, inserts one
 * extra category from TestData at index 0 and makes one child fragment per category. It then
 * builds the grid and after that the tabs. Selecting a tab, tapping a grid cell or pressing Enter
 * in the search box posts an AllGoodsEvent on the default EventBus with the search text, the
 * top-level id and a selected id. Selection flags live on the SonClassBean objects, so each tab
 * keeps its chosen sub-category between visits.
 */
package com.jalsator.market.ui.main.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.aTest.TestData;
import com.jalsator.market.bean.CategoryBean;
import com.jalsator.market.bean.TabBean;
import com.jalsator.market.common.event.AllGoodsEvent;
import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.ui.main.fragment.adapter.AllGoodsFragmentAdapter;
import com.jalsator.market.ui.main.fragment.adapter.CatagorySecondAdapterRv;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class AllGoodsFragment extends BaseFragment {

    /**
     * Static, so every instance shares it; it is set only after a load, to the first sub-category
     * id of list entry 0.
     */
    public static int selectedCategoryId = 0;
    Unbinder unbinder;

    /**
     * Null until a successful load; setupTabs and every listener read it and expect at least one
     * list entry.
     */
    private CategoryBean categoryBean;
    /**
     * Filled in the same order as the category list, one child per entry, including the entry
     * inserted at index 0.
     */
    private List<AllGoodsChildFragment> childFragments;
    private TabBean tabBean;
    /**
     * Top-level id of the tab last seen by the tab listener; it stays 0 until that listener first
     * runs.
     */
    private int categoryId;
    /**
     * Created in initViews; the tab listener and the load callback call it and so depend on
     * initViews having run.
     */
    CatagorySecondAdapterRv secondLevelAdapter;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tal_allGoos)
    TabLayout mTabLayout;
    @BindView(R.id.vp_allGoods)
    ViewPager mViewPager;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rvCategorySecond)
    RecyclerView rvCategorySecond;

    /**
     * The arguments bundle stays empty; nothing is put in it.
     */
    public static AllGoodsFragment newInstance() {
        AllGoodsFragment goodsFragment = new AllGoodsFragment();
        Bundle args = new Bundle();
        goodsFragment.setArguments(args);

        return goodsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // With attachToRoot false, container only supplies layout params and the caller adds the
        // view.
        view = inflater.inflate(R.layout.fragment_goods, container, false);
        // Must come before loadCategories, because the load callback uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Runs on every view creation, so a recreated view fetches the categories again.
        loadCategories();
        return view;
    }

    /**
     * Needs categoryBean, childFragments and secondLevelAdapter set, so it is called only from the
     * success branch of the load callback.
     */
    private void setupTabs() {
        AllGoodsFragmentAdapter adapter = new AllGoodsFragmentAdapter(getChildFragmentManager(), categoryBean, childFragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.textGreenV2));

        mTabLayout.setTabTextColors(getResources().getColor(R.color.textBlack), getResources().getColor(R.color.textGreenV2));
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
        // This runs before the listener below is set, so it posts no event and leaves categoryId
        // unchanged.
        mTabLayout.getTabAt(0).select();
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//tab_mode_fixed宽度平分  tab_mode_scrollable不平分
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the category count, so every page stays alive: with 5 categories it is
        // 5, which covers all pages from any position.
        mViewPager.setOffscreenPageLimit(categoryBean.getData().getList().size());
        // tab 的选中监听
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position, false);
                // Expects getSon_class to return a list; an empty list marks a category with no
                // sub-categories.
                List<CategoryBean.DataBean.ListBean.SonClassBean> categories = categoryBean.getData().getList().get(position).getSon_class();
                // Ids arrive as strings; a non-numeric id throws NumberFormatException inside this
                // listener.
                categoryId = Integer.parseInt(categoryBean.getData().getList().get(position).getCategory_id());
                secondLevelAdapter.setCategories(categories);
                if (categories.size() >= 1) {//如果有二级分类,传递选中的位置,默认第一个位置
                    int selectedIndex = 0;
                    boolean isSelect=false;
                    // If several flags are set, the last one wins: flags [true, false, true] give
                    // selectedIndex 2.
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).isSelect()){
                            isSelect=true;
                            selectedIndex = i;
                        }
                    }
                    // On a first visit the first sub-category is flagged, so later visits to this
                    // tab take the loop result instead.
                    if (!isSelect){
                        selectedIndex=0;
                        categories.get(selectedIndex).setSelect(true);
                    }
                    EventBus.getDefault().post(new AllGoodsEvent(AllGoodsEvent.EVENT_TAG, etSearch.getText().toString(),categoryId, categories.get(selectedIndex).getCategory_id()));
                } else {//一级分类传递 categoryid
                    // With no sub-categories, the event's last value is the top-level id itself,
                    // the same id as categoryId but as a string.
                    EventBus.getDefault().post(new AllGoodsEvent(AllGoodsEvent.EVENT_TAG, etSearch.getText().toString(), categoryId, categoryBean.getData().getList().get(position).getCategory_id()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Acting only on ACTION_UP means one Enter press is handled once, not once for
                    // key-down and again for key-up.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // If tab 0 was not selected, this runs the tab listener, which sets
                        // categoryId to entry 0's id before the post below reads it.
                        mTabLayout.getTabAt(0).select();
                        EventBus.getDefault().post(new AllGoodsEvent(AllGoodsEvent.EVENT_TAG, etSearch.getText().toString(), categoryId, categoryBean.getData().getList().get(0).getCategory_id()));
                    }
                }
                // Returning false leaves the key to the EditText's default handling.
                return false;

            }
        });
    }

    private void loadCategories() {
        HttpClientUtil.get(ApiConfig.categoryListPath, new StatusCallback() {
            @Override
            public void onStatus(int code, String result, int requestCode) {
                com.orhanobut.logger.Logger.d("" + code + "  code -------get Category-----= " + result);
                // The body is parsed only for HTTP 200; any other code shows the raw result as a
                // toast.
                if (code == 200) {
                    Gson gson = new Gson();
                    categoryBean = gson.fromJson(result, CategoryBean.class);

                    // A body code of 0 means success; any other value shows the body's message.
                    if (categoryBean.getCode() == 0) {
                        childFragments = new ArrayList<>();
                        // Inserted before the child fragments are built, so index 0 lines up
                        // across the list, childFragments and the tabs.
                        categoryBean.getData().getList().add(0, TestData.loadAllCategories(getContext()));

                        // With no scheduler given, Observable.from emits the items in order on the
                        // current thread, so childFragments is complete before the next statement.
                        Observable.from(categoryBean.getData().getList())
                                .subscribe(bean -> {
                                    childFragments.add(AllGoodsChildFragment.newInstance(bean));
                                });

                        // An exception from initViews or from the sub-category setup is printed
                        // and swallowed, and setupTabs still runs.
                        try {
                            initViews();
                            secondLevelAdapter.setCategories(categoryBean.getData().getList().get(0).getSon_class());
                           // Flags the first sub-category of entry 0 as selected, matching what
                           // the tab listener does on a first visit.
                           if(categoryBean.getData().getList().get(0).getSon_class().size()>=1){
                               categoryBean.getData().getList().get(0).getSon_class().get(0).setSelect(true);
                               selectedCategoryId = Integer.parseInt(categoryBean.getData().getList().get(0).getSon_class().get(0).getCategory_id());
                           }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after initViews so the tab listener can use secondLevelAdapter.
                        setupTabs();
                        initData();
                    } else {
                        ToastUtils.show(categoryBean.getMsg());
                    }
                } else
                    ToastUtils.show(result);
            }
        });

        // Unless HttpClientUtil.get calls back synchronously, this logs categoryBean as it was before the
        // request.
        com.orhanobut.logger.Logger.d("-------tabData-----=" + categoryBean);
    }

    /**
     * Called from the load callback, not from onCreateView, so the grid exists only after a
     * successful load. Each call creates a new adapter and adds another spacing decoration.
     */
    @Override
    protected void initViews() {
        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText("全部商品");

        secondLevelAdapter = new CatagorySecondAdapterRv(getContext());
        rvCategorySecond.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        rvCategorySecond.setLayoutManager(manager);
        rvCategorySecond.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.dp_3)));
        rvCategorySecond.setAdapter(secondLevelAdapter);
        secondLevelAdapter.setItemOnclickListener(new CatagorySecondAdapterRv.CatagorySecondItemClickListener() {
            @Override
            public void onItemClick(View v, List<CategoryBean.DataBean.ListBean.SonClassBean> categories, int position) {
                // Leaves exactly one flag true: tapping position 1 of three items gives [false,
                // true, false].
                for (int i = 0; i < categories.size(); i++) {
                    if (i == position){
                        categories.get(i).setSelect(true);
                    }else {
                        categories.get(i).setSelect(false);
                    }
                }
                secondLevelAdapter.setCategories(categories);
                // Uses categoryId from the last tab selection, so before any tab is selected it
                // sends 0.
                EventBus.getDefault().post(new AllGoodsEvent(AllGoodsEvent.EVENT_TAG, etSearch.getText().toString(),categoryId, categories.get(position).getCategory_id()));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setLoadingState(Boolean bool) {

    }

    @Override
    public void showConfirmDialog(String confirmMsg, String cancel, Boolean isNoDefinedItem) {

    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Pads every item by space on all four sides, so two neighbours sit 2 × space apart while
     * outer edges get space; with space = 3 px the gaps are 6 px.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
