/*
 * Connects ManagerAddressActivity's annotated view fields to views looked up by id. Construction
 * assigns every field from the source view, and unbind sets them all back to null. Because the
 * activity fields are package-private, this class must stay in the same package.
 */
package com.jalsator.market.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class ManagerAddressActivity_ViewBinding implements Unbinder {
  private ManagerAddressActivity target;

  @UiThread
  public ManagerAddressActivity_ViewBinding(ManagerAddressActivity target) {
    // Without an explicit source view, the lookup runs in the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerAddressActivity_ViewBinding(ManagerAddressActivity target, View source) {
    this.target = target;

    // A view missing under this id, or of another type, makes ButterKnife throw. The quoted field
    // name appears in that error.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_ManagerAddressName, "field 'etName'", EditText.class);
    target.etTele = Utils.findRequiredViewAsType(source, R.id.et_ManagerAddressTele, "field 'etTele'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_ManagerAddressAdress, "field 'etAddress'", TextView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_ManagerAddressDetail, "field 'etDetail'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.ck_ManagerAddress, "field 'checkBox'", CheckBox.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_ManagerAddress, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAddressActivity target = this.target;
    // Clearing target first means a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.etName = null;
    target.etTele = null;
    target.etAddress = null;
    target.etDetail = null;
    target.checkBox = null;
    target.btn = null;
  }
}
