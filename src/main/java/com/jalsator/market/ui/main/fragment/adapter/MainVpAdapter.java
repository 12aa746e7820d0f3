/*
 * Backs the main four-tab pager. Positions 0 to 3 map to the home, all goods, cart and member
 * center fragments.
 */
package com.jalsator.market.ui.main.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.ui.main.fragment.AllGoodsFragment;
import com.jalsator.market.ui.main.fragment.CarFragment;
import com.jalsator.market.ui.main.fragment.HomeFragment;
import com.jalsator.market.ui.main.fragment.PersonFragment;

public class MainVpAdapter extends FragmentPagerAdapter{
	/**
	 * Must match the number of cases in getItem. A position outside 0 to 3 returns null.
	 */
	private static final int PAGE_COUNT =4;
	private HomeFragment homeFragment;
	private AllGoodsFragment allGoodsFragment;//全部商品
	private CarFragment carFragment;//购物车
	private PersonFragment personFragment;//会员中心
	public MainVpAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Each fragment is created on its first request and cached in its field, so repeated calls
		// for a position return the same instance. FragmentPagerAdapter normally asks only when
		// the fragment manager holds no fragment for that page.
		BaseFragment mFragment = null;
		switch (position) {
			case 0:
				//首页
				if (homeFragment == null) {
					homeFragment = HomeFragment.newInstance();
				}
				mFragment = homeFragment;
				break;
			case 1:
				//全部商品
				if (allGoodsFragment == null) {
					allGoodsFragment = AllGoodsFragment.newInstance();
				}

				mFragment = allGoodsFragment;
				break;
			case 2:
				//购物车
				if (carFragment == null) {
					carFragment= CarFragment.newInstance();
				}

				mFragment=carFragment;
				break;
			case 3:
				//会员中心
				if (personFragment == null) {
					personFragment= PersonFragment.newInstance();
				}

				mFragment=personFragment;
				break;


		}
		return mFragment;
	}
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
