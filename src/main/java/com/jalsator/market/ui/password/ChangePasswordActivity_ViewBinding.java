/*
 * Connects each annotated field of ChangePasswordActivity to its view and later clears those
 * references. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches any given root. Each lookup goes through findRequiredViewAsType, which
 * throws if an id is absent or its view has another type. unbind nulls the stored target and every
 * bound field, so a second call reaches the guard and throws IllegalStateException.
 */
package com.jalsator.market.ui.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // The decor view holds the whole content tree, so every id is reachable once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // The layout id btnPassword feeds the field named btnChangePassword; the id and field name
    // need not match.
    target.btnChangePassword = Utils.findRequiredViewAsType(source, R.id.btnPassword, "field 'btnChangePassword'", Button.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    target.etTele = Utils.findRequiredViewAsType(source, R.id.etTele, "field 'etTele'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etPassword'", EditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.etNewPasswordAgain, "field 'etPasswordAgain'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at the null check above.
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.btnChangePassword = null;
    target.tvGetCode = null;
    target.etTele = null;
    target.etCode = null;
    target.etPassword = null;
    target.etPasswordAgain = null;
  }
}
