/*
 * Looks up the all-goods fragment's five bound views under a root view and assigns them to its
 * fields, then sets them to null on unbind, which can succeed only once.
 */
package com.jalsator.market.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class AllGoodsFragment_ViewBinding implements Unbinder {
  private AllGoodsFragment target;

  @UiThread
  public AllGoodsFragment_ViewBinding(AllGoodsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so an
    // incomplete layout fails at bind time.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tal_allGoos, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_allGoods, "field 'mViewPager'", ViewPager.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rvCategorySecond = Utils.findRequiredViewAsType(source, R.id.rvCategorySecond, "field 'rvCategorySecond'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGoodsFragment target = this.target;
    // The first unbind sets target to null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference so the views can be freed; any later read of these fields sees
    // null.
    target.tvHeaderTitle = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.etSearch = null;
    target.rvCategorySecond = null;
  }
}
