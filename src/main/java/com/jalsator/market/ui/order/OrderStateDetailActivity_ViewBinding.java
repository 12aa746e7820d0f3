/*
 * Connects each @BindView field of OrderStateDetailActivity to the view with the matching id under
 * a root view, and clears those fields again on unbind. The constructors do all the lookups at
 * once, so every listed id must exist in the inflated layout with the declared type. unbind clears
 * the target reference first, so a second call fails instead of silently doing nothing.
 */
package com.jalsator.market.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class OrderStateDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is cleared in unbind, and that cleared state is how a
   * repeated unbind is detected.
   */
  private OrderStateDetailActivity target;

  @UiThread
  public OrderStateDetailActivity_ViewBinding(OrderStateDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderStateDetailActivity_ViewBinding(OrderStateDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing or the view is
    // not of the given class. The lookup stops at the first such view.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTele = Utils.findRequiredViewAsType(source, R.id.tvTele, "field 'tvTele'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvShippingState = Utils.findRequiredViewAsType(source, R.id.tvShippingState, "field 'tvShippingState'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvShippingPrice = Utils.findRequiredViewAsType(source, R.id.tvShippingPrice, "field 'tvShippingPrice'", TextView.class);
    target.tvTotalOrderPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalOrderPrice, "field 'tvTotalOrderPrice'", TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tvOrderType, "field 'tvOrderType'", TextView.class);
    target.tvShippingType = Utils.findRequiredViewAsType(source, R.id.tvShippingType, "field 'tvShippingType'", TextView.class);
    target.tvPayman = Utils.findRequiredViewAsType(source, R.id.tvPayman, "field 'tvPayman'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tvOrderCreateTime, "field 'tvOrderCreateTime'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tvPayAmount, "field 'tvPayAmount'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tvPayTime, "field 'tvPayTime'", TextView.class);
    target.tvSerialNumber = Utils.findRequiredViewAsType(source, R.id.tvSerialNumber, "field 'tvSerialNumber'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.rlQrCode = Utils.findRequiredViewAsType(source, R.id.rlQrCode, "field 'rlQrCode'", RelativeLayout.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStateDetailActivity target = this.target;
    // A second unbind throws IllegalStateException, because target was already cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field releases the activity's references to its views after unbinding.
    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.tvName = null;
    target.tvTele = null;
    target.tvAddress = null;
    target.tvShippingState = null;
    target.tvTotalPrice = null;
    target.tvShippingPrice = null;
    target.tvTotalOrderPrice = null;
    target.tvOrderType = null;
    target.tvShippingType = null;
    target.tvPayman = null;
    target.tvIntegral = null;
    target.tvCoupon = null;
    target.tvNote = null;
    target.tvOrderNumber = null;
    target.tvOrderCreateTime = null;
    target.tvPayType = null;
    target.tvPayAmount = null;
    target.tvPayTime = null;
    target.tvSerialNumber = null;
    target.mRecyclerView = null;
    target.mRelativeLayout = null;
    target.rlQrCode = null;
    target.ivQrCode = null;
  }
}
