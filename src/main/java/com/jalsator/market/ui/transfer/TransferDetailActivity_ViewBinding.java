/*
 * Fills the transfer screen's eight view fields by id, checking each one's type, and sets them
 * back to null on unbind. The one-argument constructor searches the activity's decor view, so the
 * layout must be set first.
 */
package com.jalsator.market.ui.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class TransferDetailActivity_ViewBinding implements Unbinder {
  private TransferDetailActivity target;

  @UiThread
  public TransferDetailActivity_ViewBinding(TransferDetailActivity target) {
    // The window's decor view is used as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferDetailActivity_ViewBinding(TransferDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a mismatched class throws an exception that
    // includes the field name.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rbg, "field 'mRadioGroup'", RadioGroup.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_transferDetailRemain, "field 'tvRemain'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_transferDetailMemberCode, "field 'etCode'", EditText.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_transferDetailCount, "field 'etCount'", EditText.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_transferDetailNote, "field 'etNote'", EditText.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_transferDetail, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferDetailActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight references are dropped, so the activity no longer points at its views.
    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.mRadioGroup = null;
    target.tvRemain = null;
    target.etCode = null;
    target.etCount = null;
    target.etNote = null;
    target.btn = null;
  }
}
