/*
 * Binds the home screen's header icons and title, the scroll-to-top button and its container, the
 * list, the refresh wrapper and the no-data panel into a HomeFragment. unbind clears the same
 * fields. It drops the fragment reference first, so a repeated unbind throws
 * IllegalStateException.
 */
package com.jalsator.market.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Every view is required, so a layout lacking one of these ids or holding a view of another
    // type fails here, with the field description in the message.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.btnTop = Utils.findRequiredViewAsType(source, R.id.fab, "field 'btnTop'", FloatingActionButton.class);
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl, "field 'flToTop'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xfv, "field 'mXRefreshView'", XRefreshView.class);
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields after the reference is dropped means the fragment keeps no views from a
    // layout that has been torn down.
    target.ivHeaderLeft = null;
    target.ivHeaderRight = null;
    target.tvHeaderTitle = null;
    target.btnTop = null;
    target.flToTop = null;
    target.mRecyclerView = null;
    target.mXRefreshView = null;
    target.rlNodata = null;
  }
}
