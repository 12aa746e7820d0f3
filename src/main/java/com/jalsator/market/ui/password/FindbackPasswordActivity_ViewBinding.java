/*
 * Connects each annotated field of FindbackPasswordActivity to its view, including the member
 * input and its row, and later clears them. The one-argument constructor searches the window's
 * decor view, while the other searches a given root. Each lookup uses findRequiredViewAsType,
 * which throws if an id is absent or bound to a view of another type. unbind nulls the target and
 * all ten fields, so calling it twice throws IllegalStateException.
 */
package com.jalsator.market.ui.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class FindbackPasswordActivity_ViewBinding implements Unbinder {
  private FindbackPasswordActivity target;

  @UiThread
  public FindbackPasswordActivity_ViewBinding(FindbackPasswordActivity target) {
    // The decor view spans the whole content tree, so every id can be found once the layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindbackPasswordActivity_ViewBinding(FindbackPasswordActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.btnPassword = Utils.findRequiredViewAsType(source, R.id.btnPassword, "field 'btnPassword'", Button.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    target.etTele = Utils.findRequiredViewAsType(source, R.id.etTele, "field 'etTele'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etPassword'", EditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.etNewPasswordAgain, "field 'etPasswordAgain'", EditText.class);
    // These two ids must exist in the shared layout, or binding throws for this screen even though
    // the change screen never uses them.
    target.etMember = Utils.findRequiredViewAsType(source, R.id.etMember, "field 'etMember'", EditText.class);
    target.rlMember = Utils.findRequiredViewAsType(source, R.id.rlMember, "field 'rlMember'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindbackPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the null check.
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.btnPassword = null;
    target.tvGetCode = null;
    target.etTele = null;
    target.etCode = null;
    target.etPassword = null;
    target.etPasswordAgain = null;
    target.etMember = null;
    target.rlMember = null;
  }
}
