/*
 * Fills TransferListActivity's annotated view fields by id and clears them again. The one-argument
 * constructor searches from the window's decor view. The two-argument constructor assigns every
 * field through findRequiredViewAsType, which throws if a view is missing or has the wrong type.
 * unbind sets each field and the stored target to null, so the activity no longer holds those
 * views.
 */
package com.jalsator.market.ui.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;

public class TransferListActivity_ViewBinding implements Unbinder {
  private TransferListActivity target;

  @UiThread
  public TransferListActivity_ViewBinding(TransferListActivity target) {
    // The decor view is the window's root, so this only works after setContentView has added the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferListActivity_ViewBinding(TransferListActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the lookup fails.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xfv, "field 'mXRefreshView'", XRefreshView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl, "field 'flToTop'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.etSearch = null;
    target.btn = null;
    target.mRecyclerView = null;
    target.mXRefreshView = null;
    target.rlNoData = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.flToTop = null;
  }
}
