/*
 * Binds LauncherActivity's image and text views by id, searching under the window's decor view
 * when no root view is given.
 */
package com.jalsator.market.ui.launcher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    this.target = target;

    target.ivLauncher = Utils.findRequiredViewAsType(source, R.id.ivLauncher, "field 'ivLauncher'", ImageView.class);
    // The text view with id tvTest fills the tvEnter field; each lookup throws if the id is
    // missing or the view has another type.
    target.tvEnter = Utils.findRequiredViewAsType(source, R.id.tvTest, "field 'tvEnter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LauncherActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLauncher = null;
    target.tvEnter = null;
  }
}
