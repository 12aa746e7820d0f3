/*
 * Binds MainActivity's navigation and mViewPager fields to views looked up by id in a source view,
 * which defaults to the window's decor view, and sets them back to null in unbind. unbind may run
 * only once per binding; a second call throws IllegalStateException because target has already
 * been cleared.
 */
package com.jalsator.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;
import com.jalsator.market.common.widget.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has a different type, so the layout must
    // contain both views.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.main_bottom_navigation, "field 'navigation'", BottomNavigationView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.mViewPager = null;
  }
}
