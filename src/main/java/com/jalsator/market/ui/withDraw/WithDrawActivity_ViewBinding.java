/*
 * Connects WithDrawActivity's annotated fields to the views in its layout and clears them on
 * unbind. Each lookup is required and typed, so a missing id or a view of the wrong class fails at
 * bind time, not later.
 */
package com.jalsator.market.ui.withDraw;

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

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // The window's decor view is used as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name appears in that error.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_withDrawCount, "field 'etCount'", EditText.class);
    target.tvAllowCount = Utils.findRequiredViewAsType(source, R.id.tv_withDrawAllowCount, "field 'tvAllowCount'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_withDraw, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.etCount = null;
    target.tvAllowCount = null;
    target.btn = null;
  }
}
