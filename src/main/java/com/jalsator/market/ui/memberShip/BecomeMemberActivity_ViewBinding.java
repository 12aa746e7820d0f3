/*
 * Fills BecomeMemberActivity's four @BindView fields from a view root and clears them again on
 * unbind. Each lookup uses Utils.findRequiredViewAsType, which throws with the field name in its
 * message when an id is missing or has another view type.
 */
package com.jalsator.market.ui.memberShip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class BecomeMemberActivity_ViewBinding implements Unbinder {
  private BecomeMemberActivity target;

  @UiThread
  public BecomeMemberActivity_ViewBinding(BecomeMemberActivity target) {
    // With no view given, the search root is the activity's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BecomeMemberActivity_ViewBinding(BecomeMemberActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.rlBecome = Utils.findRequiredViewAsType(source, R.id.rlBecomeMemberShip, "field 'rlBecome'", RelativeLayout.class);
    target.rlPromote = Utils.findRequiredViewAsType(source, R.id.rlPromote, "field 'rlPromote'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BecomeMemberActivity target = this.target;
    // target also marks whether binding is live: it is nulled on the first unbind, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.rlBecome = null;
    target.rlPromote = null;
  }
}
