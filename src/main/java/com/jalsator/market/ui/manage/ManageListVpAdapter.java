/*
 * Pager adapter over lists owned by the caller: page i is fragments.get(i) and its title is
 * tabs.get(i)'s name. The count comes from fragments alone, so tabs needs at least as many
 * entries, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.jalsator.market.ui.manage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsator.market.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

public class ManageListVpAdapter extends FragmentPagerAdapter {

    List<ManageListFragment> fragments = new ArrayList<>();
    List<TabBean> tabs = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public ManageListVpAdapter(Context context, FragmentManager fm, List<TabBean> tabs, List<ManageListFragment> fragments) {
        super(fm);
        // Keeps the caller's lists themselves, not copies, so later changes to them reach this
        // adapter.
        this.tabs = tabs;
        this.fragments = fragments;
    }

    /**
     * 获取当前Fragment实例
     */
    public ManageListFragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * 获取当前Fragment总数
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Tab标题设置
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }
}
