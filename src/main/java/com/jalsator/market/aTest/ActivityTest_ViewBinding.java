/*
 * Binds ActivityTest's two view fields by id and clears them again on unbind.
 */
package com.jalsator.market.aTest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class ActivityTest_ViewBinding implements Unbinder {
  private ActivityTest target;

  @UiThread
  public ActivityTest_ViewBinding(ActivityTest target) {
    // Uses the decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTest_ViewBinding(ActivityTest target, View source) {
    this.target = target;

    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1_test, "field 'tv1'", TextView.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1_test, "field 'btn1'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTest target = this.target;
    // target is set to null before the view fields are cleared, so a second unbind call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.btn1 = null;
  }
}
