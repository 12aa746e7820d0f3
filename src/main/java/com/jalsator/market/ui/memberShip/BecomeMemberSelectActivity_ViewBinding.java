/*
 * Fills BecomeMemberSelectActivity's five @BindView fields, the header back icon and title plus
 * the three tier tiles, from a view root, and nulls them in unbind. Utils.findRequiredViewAsType
 * throws, naming the field, if an id is missing from the layout or is not an ImageView or TextView
 * as expected.
 */
package com.jalsator.market.ui.memberShip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class BecomeMemberSelectActivity_ViewBinding implements Unbinder {
  private BecomeMemberSelectActivity target;

  @UiThread
  public BecomeMemberSelectActivity_ViewBinding(BecomeMemberSelectActivity target) {
    // The single-argument form searches the activity's decor view, which holds the content only
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BecomeMemberSelectActivity_ViewBinding(BecomeMemberSelectActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ivSilver = Utils.findRequiredViewAsType(source, R.id.ivSilver, "field 'ivSilver'", ImageView.class);
    target.ivGold = Utils.findRequiredViewAsType(source, R.id.ivGold, "field 'ivGold'", ImageView.class);
    target.ivDiamond = Utils.findRequiredViewAsType(source, R.id.ivDiamond, "field 'ivDiamond'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BecomeMemberSelectActivity target = this.target;
    // Nulling target on the first unbind makes any later unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.ivSilver = null;
    target.ivGold = null;
    target.ivDiamond = null;
  }
}
