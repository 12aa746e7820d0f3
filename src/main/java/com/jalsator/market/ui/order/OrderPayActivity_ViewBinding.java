/*
 * ButterKnife binding for OrderPayActivity: the constructor looks up each annotated view in the
 * given root and assigns it to the matching field of the target, and unbind clears those fields
 * once so the activity's views can be released.
 */
package com.jalsator.market.ui.order;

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

import com.jalsator.market.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // With no explicit root, the window's decor view is searched, so every view in the activity
    // layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given class, so a layout change that drops one of these ids fails at bind time.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tvOrderPayOrderNumber, "field 'tvOrderNum'", TextView.class);
    target.tvTotalPay = Utils.findRequiredViewAsType(source, R.id.tvOrderPayTotalPay, "field 'tvTotalPay'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_orderPay, "field 'btn'", Button.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // The target is cleared before the fields are set to null, so a second unbind call throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.tvOrderNum = null;
    target.tvTotalPay = null;
    target.mRecyclerView = null;
    target.btn = null;
    target.mRelativeLayout = null;
  }
}
