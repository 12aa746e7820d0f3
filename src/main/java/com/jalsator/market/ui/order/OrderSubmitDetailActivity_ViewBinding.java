/*
 * Connects the order submission screen's views to its fields. The constructor looks up each view
 * by id under a root view, checks its type and stores it on the activity, and unbind() later sets
 * every one of those fields back to null. The lookups use ButterKnife's Utils helper, which throws
 * when a required view is absent or has another type, so the layout must contain all these ids.
 * The object keeps the activity reference between the two calls, and unbind() may run only once.
 */
package com.jalsator.market.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class OrderSubmitDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); a null value is how a second unbind() call is
   * detected.
   */
  private OrderSubmitDetailActivity activity;

  @UiThread
  public OrderSubmitDetailActivity_ViewBinding(OrderSubmitDetailActivity activity) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public OrderSubmitDetailActivity_ViewBinding(OrderSubmitDetailActivity activity, View source) {
    this.activity = activity;

    // The quoted text names the target field and appears in the exception message when the lookup
    // fails.
    activity.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    activity.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    activity.tvName = Utils.findRequiredViewAsType(source, R.id.tv_OrderDetailName, "field 'tvName'", TextView.class);
    activity.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_OrderDetailName2, "field 'tvName2'", TextView.class);
    activity.tvTele = Utils.findRequiredViewAsType(source, R.id.tv_OrderDetailTele, "field 'tvTele'", TextView.class);
    activity.tvTele2 = Utils.findRequiredViewAsType(source, R.id.tv_OrderDetailTele2, "field 'tvTele2'", TextView.class);
    activity.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_OrderDetailAdress, "field 'tvAddress'", TextView.class);
    activity.tvAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_OrderDetailAdress2, "field 'tvAddress2'", TextView.class);
    activity.tvTotalGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderDetailTotalPrice, "field 'tvTotalGoodsPrice'", TextView.class);
    activity.tvShipping = Utils.findRequiredViewAsType(source, R.id.tv_orderDetailShipping, "field 'tvShipping'", TextView.class);
    activity.tvIntegration = Utils.findRequiredViewAsType(source, R.id.tv_orderDetailIntegration, "field 'tvIntegration'", TextView.class);
    activity.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_orderDetailCoupons, "field 'tvCoupons'", TextView.class);
    activity.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_orderDetailTotalCount, "field 'tvTotalCount'", TextView.class);
    activity.tvTotalPriceBottom = Utils.findRequiredViewAsType(source, R.id.tv_orderDetailTotalPriceBottom, "field 'tvTotalPriceBottom'", TextView.class);
    activity.tvSubmitOrder = Utils.findRequiredViewAsType(source, R.id.tv_orderDetailSubmitOrder, "field 'tvSubmitOrder'", TextView.class);
    activity.etNote = Utils.findRequiredViewAsType(source, R.id.et_orderDetailNote, "field 'etNote'", EditText.class);
    activity.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_orderDetail, "field 'mCheckBox'", CheckBox.class);
    activity.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_orderDetailAddress, "field 'rlAddress'", RelativeLayout.class);
    activity.rlNoAddress=Utils.findRequiredViewAsType(source, R.id.rl_goodOrderNoAddress, "field 'rlNoAddress'", RelativeLayout.class);
    activity.rlNoDefaultAddress = Utils.findRequiredViewAsType(source, R.id.rl_goodOrderNoDefaultAddress, "field 'rlNoDefaultAddress'", RelativeLayout.class);

    // The self-pick and shipping-address containers are bound the same way as the views above, so
    // a layout missing any of them fails here rather than later.
    activity.rlSelfPickSelect =  Utils.findRequiredViewAsType(source, R.id.rlSelfPickSelect, "field 'rlSelfPickSelect'", RelativeLayout.class);
    activity.rlSelfPick = Utils.findRequiredViewAsType(source, R.id.rlSelfPick, "field 'rlSelfPick'", RelativeLayout.class);
    activity.rlShippingAddress = Utils.findRequiredViewAsType(source, R.id.rlShippingAddress, "field 'rlShippingAddress'", RelativeLayout.class);
    activity.rlSelfPickDisplay = Utils.findRequiredViewAsType(source, R.id.rlSelfPickDisplay, "field 'rlSelfPickDisplay'", RelativeLayout.class);
    activity.rlCheckBox = Utils.findRequiredViewAsType(source, R.id.rlCheckBox, "field 'rlCheckBox'", RelativeLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the views are still reached
    // through the local.
    OrderSubmitDetailActivity activity = this.activity;
    if (activity == null) {
      // Guards against unbinding twice, since the field is null after the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Dropping each view reference lets the view hierarchy be freed while the activity object may
    // still exist; every field set in the constructor is cleared here.
    activity.ivHeaderLeft = null;
    activity.tvHeaderTitle = null;
    activity.tvName = null;
    activity.tvName2 = null;
    activity.tvTele = null;
    activity.tvTele2 = null;
    activity.tvAddress = null;
    activity.tvAddress2 = null;
    activity.tvTotalGoodsPrice = null;
    activity.tvShipping = null;
    activity.tvIntegration = null;
    activity.tvCoupons = null;
    activity.tvTotalCount = null;
    activity.tvTotalPriceBottom = null;
    activity.tvSubmitOrder = null;
    activity.etNote = null;
    activity.mCheckBox = null;
    activity.rlAddress = null;
    activity.rlNoAddress=null;
    activity.rlNoDefaultAddress = null;
    activity.rlSelfPickSelect = null;
    activity.rlSelfPick = null;
    activity.rlShippingAddress = null;
    activity.rlSelfPickDisplay = null;
    activity.rlCheckBox = null;
    activity.mRecyclerView = null;

  }
}
