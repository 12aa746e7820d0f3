/*
 * Links each view field of RegisterActivity to its layout view by id, and clears those fields
 * again on unbind. findRequiredViewAsType fails when a view is missing or has another type, and
 * its message names the field concerned. unbind may run only once. It nulls the stored target
 * first, so a second call throws IllegalStateException, and then nulls all nine view fields so the
 * activity no longer holds its views.
 */
package com.jalsator.market.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the window's root, so every id from the content layout can be found under
    // it. setContentView must therefore already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.etInvitation = Utils.findRequiredViewAsType(source, R.id.et_registerInvitation, "field 'etInvitation'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_registerUserName, "field 'etUserName'", EditText.class);
    target.etTele = Utils.findRequiredViewAsType(source, R.id.et_registerTele, "field 'etTele'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_registerCode, "field 'etCode'", EditText.class);
    target.etPassWord = Utils.findRequiredViewAsType(source, R.id.et_registerPassWord, "field 'etPassWord'", EditText.class);
    target.etPassWordAgain = Utils.findRequiredViewAsType(source, R.id.et_registerPassWordAgain, "field 'etPassWordAgain'", EditText.class);
    target.tvRegisterCode = Utils.findRequiredViewAsType(source, R.id.tvRegisterCode, "field 'tvRegisterCode'", TextView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
    target.tvDoNotRegister = Utils.findRequiredViewAsType(source, R.id.tv_doNotRegister, "field 'tvDoNotRegister'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInvitation = null;
    target.etUserName = null;
    target.etTele = null;
    target.etCode = null;
    target.etPassWord = null;
    target.etPassWordAgain = null;
    target.tvRegisterCode = null;
    target.btnRegister = null;
    target.tvDoNotRegister = null;
  }
}
