/*
 * Looks up each of the activity's four annotated views by id, assigns them to its fields, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view,
 * and the two-argument one searches any root it is given.
 */
package com.jalsator.market.ui.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not of
    // the expected type.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.rlOnlineService = Utils.findRequiredViewAsType(source, R.id.rlxx, "field 'rlOnlineService'", RelativeLayout.class);
    target.rlLeaveMessage = Utils.findRequiredViewAsType(source, R.id.rlll, "field 'rlLeaveMessage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceActivity target = this.target;
    // Because target is read and then nulled before the fields are cleared, a second unbind fails
    // here instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views.
    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.rlOnlineService = null;
    target.rlLeaveMessage = null;
  }
}
