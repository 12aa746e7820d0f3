/*
 * Looks up the cart screen's views in an inflated layout, stores them in the matching fields of a
 * CarFragment, and clears them again later. The constructor fills ten fields by id and type.
 * unbind nulls the same ten fields and the held target, so a second unbind throws.
 */
package com.jalsator.market.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;
import com.jalsator.market.common.widget.DelSlideExpandableListView;

public class CarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private CarFragment target;

  @UiThread
  public CarFragment_ViewBinding(CarFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes Utils throw, with the
    // given field description in the message, instead of leaving the field null.
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.header_x_refresh_view, "field 'mXRefreshView'", XRefreshView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.tvPV = Utils.findRequiredViewAsType(source, R.id.tvPV, "field 'tvPV'", TextView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.exListView, "field 'expandableListView'", DelSlideExpandableListView.class);
    target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.all_chekbox, "field 'cbCheckAll'", CheckBox.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvGoToPay = Utils.findRequiredViewAsType(source, R.id.tv_go_to_pay, "field 'tvGoToPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarFragment target = this.target;
    // After the first call target is null, so a repeated unbind fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer holds views from a layout that has
    // been torn down.
    target.mXRefreshView = null;
    target.tvHeaderTitle = null;
    target.rlNoData = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.tvPV = null;
    target.expandableListView = null;
    target.cbCheckAll = null;
    target.tvTotalPrice = null;
    target.tvGoToPay = null;
  }
}
