/*
 * Shows the user's orders as a row of tabs over a ViewPager, with one OrderFragment per tab; the
 * tabs come from TestData.loadOrderTabs. start writes the wanted tab index into the static
 * PersonFragment.selectedTab before it launches this screen. initData reads that index back to
 * select the matching tab and page, so the field must hold a valid index by the time onCreate
 * runs. Choosing a tab moves the pager and writes the static ApiConfig.orderType, which other code
 * can read.
 */
package com.jalsator.market.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.aTest.TestData;
import com.jalsator.market.bean.OrderListBean;
import com.jalsator.market.bean.TabBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.ui.main.fragment.PersonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */

public class OrderActivity extends BaseActivity{
    @BindView(R.id.tbl_order)
    TabLayout mTabLayout;
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    private OrderVpAdapter pagerAdapter;
    private List<TabBean> tabBeans = new ArrayList<>();
    private List<OrderListBean> orderListBeans = new ArrayList<>();
    List<OrderFragment> fragments = new ArrayList<>();

    /**
     * The context must be an Activity. The cast runs after startActivity, so any other Context
     * starts the screen and then throws ClassCastException before the slide animation is set.
     */
    public static void start(Context context,int selectTab){
        PersonFragment.selectedTab = selectTab;
        context.startActivity(new Intent().setClass(context, OrderActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // initData runs after ButterKnife.bind because it uses the bound tab layout and header
        // views; calling it earlier would hit null fields.
        initData();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        tabBeans = com.jalsator.market.aTest.TestData.loadOrderTabs(this);
        // One fragment per tab, in tab order, so fragment index i belongs to tab i.
        for (int i = 0; i < tabBeans.size(); i++){
            fragments.add(OrderFragment.newInstance(tabBeans.get(i)));
        }
        // The adapter matches pages to tab entries by index, so the tab list passed here and
        // fragments need the same length and order.
        pagerAdapter = new OrderVpAdapter(this, getSupportFragmentManager(),TestData.loadOrderTabs(this),fragments);
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tabUnSelectColor), getResources().getColor(R.color.tabSelectColor));
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // getTabAt returns null for an index outside the tabs, so a selectedTab of 5 with four
        // tabs throws here.
        mTabLayout.getTabAt(PersonFragment.selectedTab).select();
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The pager is moved to the same index directly; the tab listener that would also move it
        // is only set further down.
        mViewPager.setCurrentItem(PersonFragment.selectedTab);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tabSelectColor));
        // setupWithViewPager rebuilds the tabs from the adapter and selects the pager's current
        // item, which is why setCurrentItem is called first.
        mTabLayout.setupWithViewPager(mViewPager);

        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("我的订单");
        // The back arrow only closes this screen; no result is returned to the caller.
        ivHeaderLeft.setOnClickListener(view -> finish());

        // Tab position p sets ApiConfig.orderType to p + 1 (tab 0 gives 1, tab 3 gives 4).
        // Positions above 3 leave it unchanged. The page switch is not animated.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.d("   mTabLayout----- onTabSelected position ------  " + tab.getPosition());
                mViewPager.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() == 0){
                    ApiConfig.orderType = 1;
                }else if (tab.getPosition() == 1){
                    ApiConfig.orderType = 2;
                }else if (tab.getPosition() == 2){
                    ApiConfig.orderType = 3;
                }else if (tab.getPosition() == 3){
                    ApiConfig.orderType = 4;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.d("   mTabLayout------ onTabReselected position ------  " + tab.getPosition());
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("   mViewPager---- onPageSelected position ------  " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * These view callbacks have empty bodies, so calls to them on this screen show nothing.
     */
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


}
