/*
 * Binds the bank card screen's header and its card detail views into the fields of
 * BankOfCardActivity, then clears them again on unbind. The constructor fills the fields, and
 * unbind nulls them.
 */
package com.jalsator.market.ui.bankOfCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class BankOfCardActivity_ViewBinding implements Unbinder {
	private BankOfCardActivity target;

	@UiThread
	public BankOfCardActivity_ViewBinding(BankOfCardActivity target) {
		// Looks the views up under the activity's window decor view, so the activity's content
		// view must already be set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BankOfCardActivity_ViewBinding(BankOfCardActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the id is missing or the view has another type, and
		// the quoted text names the field in that error.
		target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
		target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_bankOfCardName, "field 'tvName'", TextView.class);
		target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_bankOfCardNumber, "field 'tvNumber'", TextView.class);
		target.tvBankOfName = Utils.findRequiredViewAsType(source, R.id.tv_bankOfCardBankOfName, "field 'tvBankOfName'", TextView.class);
		target.tvBranch = Utils.findRequiredViewAsType(source, R.id.tv_bankOfCardBranch, "field 'tvBranch'", TextView.class);
		target.btn = Utils.findRequiredViewAsType(source, R.id.btn_bankOfCard, "field 'btn'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BankOfCardActivity target = this.target;
		// A second unbind call fails here, because target was set to null by the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field keeps the activity from holding these views once they are unbound.
		target.ivHeaderLeft = null;
		target.tvHeaderTitle = null;
		target.tvName = null;
		target.tvNumber = null;
		target.tvBankOfName = null;
		target.tvBranch = null;
		target.btn = null;
	}
}
