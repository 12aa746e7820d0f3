/*
 * Shows a two-level screen of transaction records: a header bar, then a TabLayout over a ViewPager
 * with one WaterCourseFragment page per tab. onCreate binds the views with ButterKnife and then
 * calls initData, which builds the header before the pager. The tab list is read from the
 * WaterCourseTabData.json asset by loadTabs, which runs once to create the fragments and again to
 * give the adapter its page titles. The static PersonFragment.selectedTab chooses the tab shown
 * first. Tapping the title posts a CodeEvent(0) that the fragments receive through EventBus.
 */
package com.jalsator.market.ui.waterCourse;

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
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.TabBean;
import com.jalsator.market.bean.WaitManageBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.event.CodeEvent;
import com.jalsator.market.common.utils.AssetUtils;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.ui.main.fragment.PersonFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WaterCourseActivity extends BaseActivity {

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tab)
    TabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    private WaterCourseFPAdapter adapter;
    /**
     * Tabs in asset order; index i here matches page i and fragment i.
     */
    private List<TabBean> tabs = new ArrayList<>();
    /**
     * One fragment per tab, built up front and held for the adapter, which never creates pages
     * itself.
     */
    private List<WaterCourseFragment> fragments = new ArrayList<>();

    /**
     * The cast below needs context to be an Activity, or it throws ClassCastException; the intent
     * carries no extras.
     */
    public static void start(Context context, WaitManageBean.DataBean.ListBean bean) {
        Intent intent = new Intent().setClass(context, WaterCourseActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_course);
        ButterKnife.bind(this);

        initData();
    }

    @Override
    public void showToast(String message) {
        // Closing the loading indicator here means any toast also ends a pending load.
        ToastUtils.show(message);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean bool) {

    }

    @Override
    public void showConfirmDialog(String content, String title, Boolean hide) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String msg, String code) {

    }

    private void initHeader() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvHeaderRight.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("我的流水");
        ivHeaderLeft.setOnClickListener(view -> finish());
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        // Shows the invitation code, or an empty string when ApiConfig.invitationCode is null.
        tvHeaderRight.setText(StringUtils2.nullToEmpty(ApiConfig.invitationCode));
        ivHeaderLeft.setOnClickListener(view -> finish());
        // Every registered WaterCourseFragment receives this event, but only one whose tab id
        // reads "0" reloads its first page.
        tvHeaderTitle.setOnClickListener(view -> EventBus.getDefault().post(new CodeEvent(0)));
    }

    private void initViewPager() {
        tabs = loadTabs(this);
        for (int i = 0; i < tabs.size(); i++) {
            // Each tab travels to its fragment as a parcelable argument, so the fragment learns
            // its currency id from it.
            fragments.add(WaterCourseFragment.newInstance(tabs.get(i)));
        }
        // The adapter's titles come from a second read of the same asset, so both lists line up
        // only while that file lists the tabs in the same order.
        adapter = new WaterCourseFPAdapter(WaterCourseActivity.this, getSupportFragmentManager(), loadTabs(this), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // A limit equal to the tab count keeps every page alive off screen, so switching tabs
        // keeps each page's loaded rows.
        mViewPager.setOffscreenPageLimit(tabs.size());
        mTabLayout.setupWithViewPager(mViewPager);
        // Rebuilds the tabs from the adapter after setupWithViewPager, which already did so.
        mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tabUnSelectColor), getResources().getColor(R.color.textGreenV2));
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));


        // getTabAt returns null for an index outside the tabs, for example 5 with 3 tabs, and then
        // the pager stays on page 0.
        if (mTabLayout.getTabAt(PersonFragment.selectedTab) != null)
            mTabLayout.getTabAt(PersonFragment.selectedTab).select();

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.textGreenV2));


        // Only page selection is logged; scrolling and state changes do nothing.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.d("   mViewPager---- onPageSelected position ------  " + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void initData() {
        initHeader();
        // Order matters: the header is set up before the pager, and both need the views bound in
        // onCreate.
        initViewPager();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current activity each time it comes back to the front.
        setCurrentActivity(this);
    }

    public static List<TabBean> loadTabs(Context context) {
        // Gson parses the asset's JSON array into TabBean objects.
        String json = AssetUtils.readAsset(context, "WaterCourseTabData.json");
        TabBean[] infoBeans = new Gson().fromJson(json, TabBean[].class);
        // Arrays.asList returns a fixed-size list backed by the array, so adding to or removing
        // from it throws UnsupportedOperationException.
        return Arrays.asList(infoBeans);
    }
}
