/*
 * Supplies one OrderFragment per page of the orders ViewPager, with the matching tab name as each
 * page title, both read from the lists given to the constructor.
 */
package com.jalsator.market.ui.order;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsator.market.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面的Vp的adapter
 */

public class OrderVpAdapter extends FragmentPagerAdapter {
    List<TabBean> tabs = new ArrayList<>();
    List<OrderFragment> fragments = new ArrayList<>();

    public OrderVpAdapter(Context context, FragmentManager fm, List<TabBean> tabs, List<OrderFragment> fragments) {
        super(fm);
        this.tabs = tabs;
        this.fragments = fragments;
    }

    public OrderFragment getFragment(int position){
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        // Page count comes from fragments alone.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabs is indexed with the same positions as fragments, so it needs at least getCount()
        // entries.
        return tabs.get(position).getTabName();
    }
}
