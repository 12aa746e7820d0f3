/*
 * Connects IncomeActivity's eighteen view fields to its layout. The constructor looks up each view
 * by id and assigns it to the matching field, and unbind sets every field back to null. A binding
 * can be released only once; a second unbind throws.
 */
package com.jalsator.market.ui.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class IncomeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null in unbind, which is how a second unbind is
   * detected.
   */
  private IncomeActivity target;

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target) {
    // Binds against the window's decor view, so it must run after setContentView; before that, the
    // lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvTotalA = Utils.findRequiredViewAsType(source, R.id.tvTotalA, "field 'tvTotalA'", TextView.class);
    target.tvRemainA = Utils.findRequiredViewAsType(source, R.id.tvRemainA, "field 'tvRemainA'", TextView.class);
    target.tvTotalB = Utils.findRequiredViewAsType(source, R.id.tvTotalB, "field 'tvTotalB'", TextView.class);
    target.tvRemainB = Utils.findRequiredViewAsType(source, R.id.tvRemainB, "field 'tvRemainB'", TextView.class);
    target.tvTotal1 = Utils.findRequiredViewAsType(source, R.id.tvTotal1, "field 'tvTotal1'", TextView.class);
    target.tvToday1 = Utils.findRequiredViewAsType(source, R.id.tvToday1, "field 'tvToday1'", TextView.class);
    target.tvTotal2 = Utils.findRequiredViewAsType(source, R.id.tvTotal2, "field 'tvTotal2'", TextView.class);
    target.tvToday2 = Utils.findRequiredViewAsType(source, R.id.tvToday2, "field 'tvToday2'", TextView.class);
    target.tvTotal3 = Utils.findRequiredViewAsType(source, R.id.tvTotal3, "field 'tvTotal3'", TextView.class);
    target.tvToday3 = Utils.findRequiredViewAsType(source, R.id.tvToday3, "field 'tvToday3'", TextView.class);
    target.tvTotal4 = Utils.findRequiredViewAsType(source, R.id.tvTotal4, "field 'tvTotal4'", TextView.class);
    target.tvToday4 = Utils.findRequiredViewAsType(source, R.id.tvToday4, "field 'tvToday4'", TextView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'tvName3'", TextView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tvName4, "field 'tvName4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The stored target is cleared before the fields, so calling unbind again throws instead of
    // repeating the work.
    IncomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that still reads these fields gets a NullPointerException.
    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.tvTotalA = null;
    target.tvRemainA = null;
    target.tvTotalB = null;
    target.tvRemainB = null;
    target.tvTotal1 = null;
    target.tvToday1 = null;
    target.tvTotal2 = null;
    target.tvToday2 = null;
    target.tvTotal3 = null;
    target.tvToday3 = null;
    target.tvTotal4 = null;
    target.tvToday4 = null;
    target.tvName1 = null;
    target.tvName2 = null;
    target.tvName3 = null;
    target.tvName4 = null;
  }
}
