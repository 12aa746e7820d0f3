/*
 * Binds the child fragment's twelve view fields to views found by id under a given root view, and
 * sets them back to null on unbind. The constructor must run first. unbind can succeed only once,
 * because it clears target and a second call finds nothing to clear.
 */
package com.jalsator.market.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;

public class AllGoodsChildFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null means the bindings are already
   * cleared.
   */
  private AllGoodsChildFragment target;

  @UiThread
  public AllGoodsChildFragment_ViewBinding(AllGoodsChildFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // a layout lacking any of these ids fails here at bind time rather than later through a null
    // field.
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xfv, "field 'mXRefreshView'", XRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.btnTop = Utils.findRequiredViewAsType(source, R.id.fab, "field 'btnTop'", FloatingActionButton.class);
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl, "field 'flToTop'", FrameLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
    target.tvSale1 = Utils.findRequiredViewAsType(source, R.id.tvSale1, "field 'tvSale1'", TextView.class);
    target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tvPrice1, "field 'tvPrice1'", TextView.class);
    target.ivSale1 = Utils.findRequiredViewAsType(source, R.id.ivSale1, "field 'ivSale1'", ImageView.class);
    target.ivPrice1 = Utils.findRequiredViewAsType(source, R.id.ivPrice1, "field 'ivPrice1'", ImageView.class);
    target.llSaleAndPrice = Utils.findRequiredViewAsType(source, R.id.llSaleAndPrice_a, "field 'llSaleAndPrice'", LinearLayout.class);
    target.rlPrice = Utils.findRequiredViewAsType(source, R.id.rlPrice, "field 'rlPrice'", RelativeLayout.class);
    target.rlSale = Utils.findRequiredViewAsType(source, R.id.rlSale, "field 'rlSale'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGoodsChildFragment target = this.target;
    // A repeated unbind reaches this throw, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referring to the fragment even if a field
    // reset below were to fail.
    this.target = null;

    // Dropping each view reference lets the views be freed once nothing else holds them; any later
    // read of these fields sees null.
    target.mXRefreshView = null;
    target.mRecyclerView = null;
    target.btnTop = null;
    target.flToTop = null;
    target.rlNoData = null;
    target.tvSale1 = null;
    target.tvPrice1 = null;
    target.ivSale1 = null;
    target.ivPrice1 = null;
    target.llSaleAndPrice = null;
    target.rlPrice = null;
    target.rlSale = null;
  }
}
