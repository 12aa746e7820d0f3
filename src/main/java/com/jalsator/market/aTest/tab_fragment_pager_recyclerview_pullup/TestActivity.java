/*
 * Shows a header and a tab strip above a ViewPager with one TestFragment page per tab loaded from
 * TestData. onCreate inflates the layout and binds the views. It then calls initData, which runs
 * initHeader and initViewPager, and both need the bound views. The fragment list is built here and
 * handed to TestFPAdapter, which serves the pages and reads their titles from the tab list.
 * Tapping the header title posts a CodeEvent with code 0 on the default EventBus, and registered
 * TestFragment pages receive it.
 */
package com.jalsator.market.aTest.tab_fragment_pager_recyclerview_pullup;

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
import com.jalsator.market.common.event.CodeEvent;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.ui.main.fragment.PersonFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TestActivity extends BaseActivity {


    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tab)
    TabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;


    private List<TabBean> tabs = new ArrayList<>();
    private TestFPAdapter pagerAdapter;
    private List<TestFragment> fragments = new ArrayList<>();


    /**
     * Opens this screen with a slide-in animation pair. context must be an Activity, because the
     * cast for overridePendingTransition throws ClassCastException otherwise.
     */
    public static void start(Context context, WaitManageBean.DataBean.ListBean resultBean) {
        Intent startIntent = new Intent();
        startIntent.setClass(context, TestActivity.class);
        context.startActivity(startIntent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the bound ids exist in the window.
        // initData runs last because it dereferences the bound views.
        setContentView(R.layout.test_activity);
        ButterKnife.bind(this);
        initData();
    }


    /**
     * Besides showing the text, this also ends any loading indicator shown through the base class.
     */
    @Override
    public void showToast(String text) {
        ToastUtils.show(text);
        dismissLoading();

    }


    @Override
    public void setLoadingState(Boolean isRefresh) {

    }

    @Override
    public void showConfirmDialog(String title, String content, Boolean finishEdit) {

    }


    @Override
    public void showInfo(String info) {

    }

    @Override
    public void showDialog(String title, String info) {

    }


    /**
     * Wires the back icon to finish() and a tap on the title to a CodeEvent(0) broadcast. The
     * views must already be bound.
     */
    private void initHeader() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("管理人列表");
        ivHeaderLeft.setOnClickListener(v -> finish());

        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        ivHeaderLeft.setOnClickListener(v -> finish());
        tvHeaderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CodeEvent(0));
            }
        });
    }


    /**
     * Builds one fragment per tab in tab order, so position i in the pager, the adapter and the
     * tab strip all refer to tabs.get(i). The adapter gets a freshly loaded tab list for its
     * titles, while the fragments come from the first load. Both lists must have the same length,
     * because getCount uses the fragment count and getPageTitle indexes the tabs.
     */
    private void initViewPager() {
        tabs = TestData.loadManageListTabs(this);
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(TestFragment.newInstance(tabs.get(i)));
        }
        pagerAdapter = new TestFPAdapter(this, getSupportFragmentManager(), TestData.loadManageListTabs(this), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // Keeping tabs.size() pages alive on each side means no page fragment is torn down while
        // switching. For example, with 4 tabs all 4 pages stay attached.
        mViewPager.setOffscreenPageLimit(tabs.size());
        // setupWithViewPager creates the tabs from the adapter's page titles and keeps the
        // selected tab in step with swipes.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
        // The first colour is for unselected tabs and the second for the selected one.
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tabUnSelectColor), getResources().getColor(R.color.textGreenV2));
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // PersonFragment.selectedTab is the order tab last opened (0 to 3). Outside this pager's tabs
        // getTabAt returns null and select() is then skipped, as WaterCourseActivity does.
        if (mTabLayout.getTabAt(PersonFragment.selectedTab) != null)
            mTabLayout.getTabAt(PersonFragment.selectedTab).select();
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.textGreenV2));

        // The listener only logs the selected position; page switches need no other handling here.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                //选中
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
    protected void initData() {
        initHeader();
        initViewPager();
    }


    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
    }

}
