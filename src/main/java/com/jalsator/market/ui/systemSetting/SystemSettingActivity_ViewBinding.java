/*
 * Finds ten views of the settings screen by id, checks each one's type, and stores them in the
 * activity's package-visible fields. unbind sets the same ten fields back to null. With one
 * argument, the views are looked up under the activity window's decor view.
 */
package com.jalsator.market.ui.systemSetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    // The decor view is the search root, so setContentView must have run before this constructor
    // is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class raises an exception that names the field, so a field is
    // never left null after binding.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.btnLoginOut = Utils.findRequiredViewAsType(source, R.id.btn_systemSetting, "field 'btnLoginOut'", Button.class);
    target.rlService = Utils.findRequiredViewAsType(source, R.id.rl_systemSettingService, "field 'rlService'", RelativeLayout.class);
    target.rlCache = Utils.findRequiredViewAsType(source, R.id.rl_systemSettingCache, "field 'rlCache'", RelativeLayout.class);
    target.rlChangePassword = Utils.findRequiredViewAsType(source, R.id.rl_systemSettingPassword1, "field 'rlChangePassword'", RelativeLayout.class);
    target.rlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_systemSettingAboutUs, "field 'rlAboutUs'", RelativeLayout.class);
    target.rlPayPassword = Utils.findRequiredViewAsType(source, R.id.rl_systemSettingPassword2, "field 'rlPayPassword'", RelativeLayout.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_systemSettingCache, "field 'tvCache'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_systemSettingService, "field 'tvService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // Once target has been nulled, any second unbind call fails this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the activity keeps no reference to
    // its views.
    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.btnLoginOut = null;
    target.rlService = null;
    target.rlCache = null;
    target.rlChangePassword = null;
    target.rlAboutUs = null;
    target.rlPayPassword = null;
    target.tvCache = null;
    target.tvService = null;
  }
}
