/*
 * Shows a header with a back button above a tab bar and a ViewPager of manager lists. initData
 * loads the tabs from TestData and builds one ManageListFragment per tab, in tab order. It hands
 * those fragments to a ManageListVpAdapter, then opens the tab and page at
 * PersonFragment.selectedTab. Of the message callbacks, only showToast does anything: it shows the
 * text and dismisses loading.
 */
package com.jalsator.market.ui.manage;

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
import com.jalsator.market.R;
import com.jalsator.market.aTest.TestData;
import com.jalsator.market.bean.TabBean;
import com.jalsator.market.bean.WaitManageBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.ui.main.fragment.PersonFragment;

import java.util.ArrayList;
import java.util.List;

public class ManageListActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tab)
    TabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;

    private List<TabBean> tabs = new ArrayList<>();

    private ManageListVpAdapter pagerAdapter;

    /**
     * The context must be an Activity, because of the cast for the slide-in transition; any other
     * context throws ClassCastException after the start request.
     */
    public static void start(Context context, WaitManageBean.DataBean.ListBean member) {
        context.startActivity(new Intent().setClass(context, ManageListActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_list);
        // Binding has to follow setContentView, since the views are looked up in that layout, and
        // has to come before initData, which uses every bound view.
        ButterKnife.bind(this);
        initData();
    }



    /*----------------显示消息提示的回调-------------------------*/

    @Override
    public void setLoadingState(Boolean loadingState) {
    }

    @Override
    public void showToast(String message) {
        // A toast also ends any loading indicator from the base class.
        ToastUtils.show(message);
        dismissLoading();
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

    /*----------------显示消息提示的回调-------------------------*/

    List<ManageListFragment> fragments = new ArrayList<>();

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("管理人列表");
        ivHeaderLeft.setOnClickListener(v -> finish());

        // Fragment i is built from tab i, so a page's position matches its tab's position.
        tabs = TestData.loadManageListTabs(this);
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(ManageListFragment.newInstance(tabs.get(i)));
        }
        // Page titles come from a second call to loadManageListTabs, not from tabs. Titles line up
        // with fragments only while both calls return the tabs in the same order.
        pagerAdapter = new ManageListVpAdapter(this,
                getSupportFragmentManager(),
                TestData.loadManageListTabs(this), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, labelled with getPageTitle.
        mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tabUnSelectColor), getResources().getColor(R.color.textGreenV2));
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // PersonFragment.selectedTab is the order tab last opened (0 to 3). getTabAt returns null for an
        // index out of range, and select() is then skipped, as WaterCourseActivity does.
        if (mTabLayout.getTabAt(PersonFragment.selectedTab) != null)
            mTabLayout.getTabAt(PersonFragment.selectedTab).select();
        // Fixed mode spreads all tabs across the bar's width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //当前选中的viewpager
        mViewPager.setCurrentItem(PersonFragment.selectedTab);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.textGreenV2));
        // Links the tab bar to the pager, so tapping a tab switches the page and swiping a page
        // moves the selected tab.
        mTabLayout.setupWithViewPager(mViewPager);
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        ivHeaderLeft.setOnClickListener(v -> {
            finish();
        });

        // Only logs the newly selected position; tab and page stay in step through
        // setupWithViewPager.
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

    @Override
    protected void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the base class as the current one each time it comes back
        // to the foreground.
        setCurrentActivity(this);
    }
}
