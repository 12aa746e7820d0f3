/*
 * Serves prebuilt TestFragment pages to a ViewPager and takes page titles from a parallel list of
 * TabBean. Both lists are kept by reference, and each position must be valid in both: getCount
 * follows the fragment list, while getPageTitle indexes the tab list.
 */
package com.jalsator.market.aTest.tab_fragment_pager_recyclerview_pullup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsator.market.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment Pager Adapter的管理器
 */
public class TestFPAdapter extends FragmentPagerAdapter {

  private List<TestFragment> fragments = new ArrayList<>();
  private List<TabBean> tabs = new ArrayList<>();

  public TestFPAdapter(Context mContext, FragmentManager fragmentManager, List<TabBean> tabs, List<TestFragment> fragments) {
    super(fragmentManager);
    this.tabs = tabs;
    this.fragments = fragments;
  }

  public TestFragment getFragment(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    // Returns the existing instance rather than creating one. FragmentPagerAdapter calls this only
    // when its fragment manager holds no fragment for the position yet.
    return getFragment(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabs.get(position).getTabName();
  }

}
