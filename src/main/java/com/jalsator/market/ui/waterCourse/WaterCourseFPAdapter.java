/*
 * Feeds the activity's ViewPager from a ready list of WaterCourseFragment pages and titles each
 * page from the matching TabBean. The page count is the fragment count, so the tab list must be at
 * least as long.
 */
package com.jalsator.market.ui.waterCourse;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsator.market.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

public class WaterCourseFPAdapter extends FragmentPagerAdapter {

    private List<TabBean> tabs = new ArrayList<>();
    private List<WaterCourseFragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment at that position rather than creating a new one.
        return getFragment(position);
    }

    public WaterCourseFPAdapter(Context context, FragmentManager fm, List<TabBean> tabs, List<WaterCourseFragment> fragments) {
        super(fm);
        this.tabs = tabs;
        this.fragments = fragments;
    }

    public WaterCourseFragment getFragment(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index into tabs, so tab i titles fragment i.
        return tabs.get(position).getTabName();
    }
}
