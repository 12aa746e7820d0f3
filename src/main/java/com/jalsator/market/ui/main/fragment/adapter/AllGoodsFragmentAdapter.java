/*
 * Supplies the pages of a category pager. Each page is a prebuilt AllGoodsChildFragment taken from
 * the given list by position, and its tab title is the category_name of the matching entry in the
 * category's data list.
 */
package com.jalsator.market.ui.main.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalsator.market.bean.CategoryBean;
import com.jalsator.market.ui.main.fragment.AllGoodsChildFragment;

import java.util.List;

public class AllGoodsFragmentAdapter extends FragmentStatePagerAdapter {
private int pageCount;
private CategoryBean category;
private List<AllGoodsChildFragment>fragments;


    public AllGoodsFragmentAdapter(FragmentManager fm) {
        super(fm);

    }

    public AllGoodsFragmentAdapter(FragmentManager fm, CategoryBean category,List<AllGoodsChildFragment>fragments) {
        super(fm);
        // The page count is fixed here from the size of the category list, so the fragments list
        // needs at least that many entries. The one-argument constructor leaves the count at 0.
        pageCount=category.getData().getList().size();
        this.category=category;
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return category.getData().getList().get(position).getCategory_name();
    }
}
