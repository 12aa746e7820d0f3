/*
 * Binds TestFragment's four view fields from the inflated fragment view and nulls them in unbind.
 * Each lookup throws if the id is missing from the layout or the view has another type, so
 * test_fragment must hold all four views.
 */
package com.jalsator.market.aTest.tab_fragment_pager_recyclerview_pullup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  /**
   * source is the fragment root view passed to ButterKnife.bind, so binding can only happen after
   * inflation.
   */
  @UiThread
  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'mXRefreshView'", XRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFloatingActionButton'", FloatingActionButton.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of running twice.
    TestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRefreshView = null;
    target.mRecyclerView = null;
    target.mFloatingActionButton = null;
    target.rlNoData = null;
  }
}
