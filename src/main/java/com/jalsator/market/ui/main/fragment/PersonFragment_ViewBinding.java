/*
 * ButterKnife binding for PersonFragment, returned by ButterKnife.bind and kept as the fragment's
 * unbinder. The constructor looks up each bound id in the inflated layout and writes the typed
 * view into the matching fragment field. unbind later sets the same twenty fields back to null.
 * The fragment is held in target only between those two calls.
 */
package com.jalsator.market.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class PersonFragment_ViewBinding implements Unbinder {
  private PersonFragment target;

  /**
   * Must run on the UI thread. findRequiredViewAsType throws IllegalStateException when an id is
   * absent from source or its view is not of the requested class, and the description string names
   * the field in that message.
   */
  @UiThread
  public PersonFragment_ViewBinding(PersonFragment target, View source) {
    this.target = target;

    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_PersonHeadPortrait, "field 'ivHeadIcon'", ImageView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvViewOrder = Utils.findRequiredViewAsType(source, R.id.tv_personViewOrder, "field 'tvViewOrder'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_personName, "field 'tvUserName'", TextView.class);
    target.tvPersonDays = Utils.findRequiredViewAsType(source, R.id.tv_personDays, "field 'tvPersonDays'", TextView.class);
    target.tvPersonCard = Utils.findRequiredViewAsType(source, R.id.tv_personCard, "field 'tvPersonCard'", TextView.class);
    target.ivWithdrawDeposit = Utils.findRequiredViewAsType(source, R.id.ivWithdrawDeposit, "field 'ivWithdrawDeposit'", ImageView.class);
    target.ivTransfer = Utils.findRequiredViewAsType(source, R.id.ivTransfer, "field 'ivTransfer'", ImageView.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.ivService, "field 'ivService'", ImageView.class);
    target.ivAdmin = Utils.findRequiredViewAsType(source, R.id.ivAdmin, "field 'ivAdmin'", ImageView.class);
    target.ivMyCard = Utils.findRequiredViewAsType(source, R.id.ivMyCard, "field 'ivMyCard'", ImageView.class);
    target.ivWatercourse = Utils.findRequiredViewAsType(source, R.id.ivWatercourse, "field 'ivWatercourse'", ImageView.class);
    target.ivIntroducer = Utils.findRequiredViewAsType(source, R.id.ivIntroducer, "field 'ivIntroducer'", ImageView.class);
    target.ivAnnouncement = Utils.findRequiredViewAsType(source, R.id.ivAnnouncement, "field 'ivAnnouncement'", ImageView.class);
    target.ivEarnings = Utils.findRequiredViewAsType(source, R.id.ivEarnings, "field 'ivEarnings'", ImageView.class);
    target.ivRetail = Utils.findRequiredViewAsType(source, R.id.ivRetail, "field 'ivRetail'", ImageView.class);
    target.ivNutrition = Utils.findRequiredViewAsType(source, R.id.ivNutrition, "field 'ivNutrition'", ImageView.class);
    target.ivSafe = Utils.findRequiredViewAsType(source, R.id.ivSafe, "field 'ivSafe'", ImageView.class);
    target.ivNegotiation = Utils.findRequiredViewAsType(source, R.id.ivNegotiation, "field 'ivNegotiation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the old view tree, so those
    // views can be garbage-collected once the layout is gone.
    target.ivHeadIcon = null;
    target.ivHeaderRight = null;
    target.tvHeaderTitle = null;
    target.tvViewOrder = null;
    target.tvUserName = null;
    target.tvPersonDays = null;
    target.tvPersonCard = null;
    target.ivWithdrawDeposit = null;
    target.ivTransfer = null;
    target.ivService = null;
    target.ivAdmin = null;
    target.ivMyCard = null;
    target.ivWatercourse = null;
    target.ivIntroducer = null;
    target.ivAnnouncement = null;
    target.ivEarnings = null;
    target.ivRetail = null;
    target.ivNutrition = null;
    target.ivSafe = null;
    target.ivNegotiation = null;
  }
}
