/*
 * Binds the login screen's button, two input fields and three text links to LoginActivity's fields
 * by view id, and clears them again on unbind. The one-argument constructor searches under the
 * window's decor view, so it must run after setContentView has placed those views.
 */
package com.jalsator.market.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has a different type, and
    // the field name appears in the message.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_loginUserName, "field 'etUserName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_loginPassword, "field 'etPassword'", EditText.class);
    target.tvFogetPassword = Utils.findRequiredViewAsType(source, R.id.tv_loginForgetPassword, "field 'tvFogetPassword'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_loginRegisterNow, "field 'tvRegister'", TextView.class);
    target.tvDonotLogin = Utils.findRequiredViewAsType(source, R.id.tv_doNotlogin, "field 'tvDonotLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target reference is cleared before the fields, so the first unbind wins and any later
    // call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.etUserName = null;
    target.etPassword = null;
    target.tvFogetPassword = null;
    target.tvRegister = null;
    target.tvDonotLogin = null;
  }
}
