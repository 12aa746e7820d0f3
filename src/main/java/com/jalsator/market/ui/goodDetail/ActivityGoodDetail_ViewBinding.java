/*
 * Connects the product-detail screen's fields in ActivityGoodDetail to their views by looking each
 * id up under a root view, and clears those fields again on unbind. The one-argument constructor
 * uses the window's decor view as that root. The two-argument constructor fills all fifteen
 * fields. unbind may run once per binding, and a second call throws.
 */
package com.jalsator.market.ui.goodDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;
import com.tencent.smtt.sdk.WebView;

public class ActivityGoodDetail_ViewBinding implements Unbinder {
  private ActivityGoodDetail target;

  @UiThread
  public ActivityGoodDetail_ViewBinding(ActivityGoodDetail target) {
    // The decor view is the window's top-level view, so it contains every id in the content
    // layout. setContentView must already have run, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityGoodDetail_ViewBinding(ActivityGoodDetail target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent under source or the view is not
    // of the given class. The quoted text names the field in that error message.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.mContentWebView = Utils.findRequiredViewAsType(source, R.id.detail_content_web_view, "field 'mContentWebView'", WebView.class);
    target.tvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_goodDetailBuyNow, "field 'tvBuyNow'", TextView.class);
    target.tvAddToCar = Utils.findRequiredViewAsType(source, R.id.tv_goodDetailAddToCar, "field 'tvAddToCar'", TextView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_goodDetailGoodName, "field 'tvGoodName'", TextView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_goodDetailPrice, "field 'tvGoodPrice'", TextView.class);
    target.tvShelves = Utils.findRequiredViewAsType(source, R.id.tvShelves, "field 'tvShelves'", TextView.class);
    target.tvPV = Utils.findRequiredViewAsType(source, R.id.tvPV, "field 'tvPV'", TextView.class);
    target.tvCategoryTypeName = Utils.findRequiredViewAsType(source, R.id.tvCategoryTypeName, "field 'tvCategoryTypeName'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    target.ivGoodImg = Utils.findRequiredViewAsType(source, R.id.iv_goodDetailGoodImg, "field 'ivGoodImg'", ImageView.class);
    target.tvShippingPrice = Utils.findRequiredViewAsType(source, R.id.tvShippingPrice, "field 'tvShippingPrice'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityGoodDetail target = this.target;
    // A null target means unbind already ran, so a double unbind fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields ensures any later call hits the check above.
    this.target = null;

    // Nulling every field drops the activity's references to its views once the binding is
    // released.
    target.ivHeaderLeft = null;
    target.ivHeaderRight = null;
    target.tvHeaderTitle = null;
    target.mContentWebView = null;
    target.tvBuyNow = null;
    target.tvAddToCar = null;
    target.tvGoodName = null;
    target.tvGoodPrice = null;
    target.tvShelves = null;
    target.tvPV = null;
    target.tvCategoryTypeName = null;
    target.tvCoupon = null;
    target.ivGoodImg = null;
    target.tvShippingPrice = null;
    target.mRecyclerView = null;
  }
}
