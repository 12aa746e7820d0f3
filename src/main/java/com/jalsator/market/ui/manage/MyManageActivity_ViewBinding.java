/*
 * ButterKnife binding that copies each @BindView view of MyManageActivity from a source view into
 * the activity's fields, and nulls them all again in unbind. findRequiredViewAsType throws if an
 * id is missing or the view has a different type, so the layout must contain all ten ids.
 */
package com.jalsator.market.ui.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class MyManageActivity_ViewBinding implements Unbinder {
  private MyManageActivity target;

  @UiThread
  public MyManageActivity_ViewBinding(MyManageActivity target) {
    // Uses the window's decor view as the source, so it only works after setContentView has
    // installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyManageActivity_ViewBinding(MyManageActivity target, View source) {
    this.target = target;

    // Each string names the field in the exception that is raised when that view can't be found or
    // cast.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMemberCode = Utils.findRequiredViewAsType(source, R.id.tvMemberCode, "field 'tvMemberCode'", TextView.class);
    target.tvTele = Utils.findRequiredViewAsType(source, R.id.tvTele, "field 'tvTele'", TextView.class);
    target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tvMemberType, "field 'tvMemberType'", TextView.class);
    target.tvNameManager = Utils.findRequiredViewAsType(source, R.id.tvNameManager, "field 'tvNameManager'", TextView.class);
    target.ivManager = Utils.findRequiredViewAsType(source, R.id.ivManager, "field 'ivManager'", ImageView.class);
    target.ivA = Utils.findRequiredViewAsType(source, R.id.ivA, "field 'ivA'", ImageView.class);
    target.ivB = Utils.findRequiredViewAsType(source, R.id.ivB, "field 'ivB'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyManageActivity target = this.target;
    // target is cleared on the first unbind, so a second call is detected here and throws instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.tvName = null;
    target.tvMemberCode = null;
    target.tvTele = null;
    target.tvMemberType = null;
    target.tvNameManager = null;
    target.ivManager = null;
    target.ivA = null;
    target.ivB = null;
  }
}
