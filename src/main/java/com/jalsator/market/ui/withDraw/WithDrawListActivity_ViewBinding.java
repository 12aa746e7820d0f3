/*
 * Looks up the header, action button, refresh list and empty-state views of a WithDrawListActivity
 * by resource id, stores them in its fields, and clears those fields again on unbind. Each lookup
 * goes through Utils.findRequiredViewAsType, so a missing id or a view of another type stops
 * binding with an exception that names the field. The stored target is the only state, and it
 * records whether the fields are still bound.
 */
package com.jalsator.market.ui.withDraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;

public class WithDrawListActivity_ViewBinding implements Unbinder {
  private WithDrawListActivity target;

  @UiThread
  public WithDrawListActivity_ViewBinding(WithDrawListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawListActivity_ViewBinding(WithDrawListActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xfv, "field 'mXRefreshView'", XRefreshView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.btn = null;
    target.mRecyclerView = null;
    target.mXRefreshView = null;
    target.rlNoData = null;
    target.ivNoData = null;
    target.tvNoData = null;
  }
}
