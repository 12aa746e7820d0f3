/*
 * Connects the views of a bank-card change screen to the activity's fields, finding each one by
 * resource ID under a source view. It clears those fields again on unbind. The one-argument
 * constructor passes the window's decor view to the two-argument constructor, which does the
 * lookups. Every lookup is required, so a missing or wrongly typed view fails when the binding is
 * built. The held target records whether the bindings are still live, which allows unbind to run
 * only once.
 */
package com.jalsator.market.ui.bankOfCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class ChangeBankOfCardActivity_ViewBinding implements Unbinder {
	/**
	 * Activity whose fields get filled. It is nulled in unbind so that a second unbind call can be
	 * detected.
	 */
	private ChangeBankOfCardActivity target;

	@UiThread
	public ChangeBankOfCardActivity_ViewBinding(ChangeBankOfCardActivity target) {
		// The decor view is the root of the window, so it reaches every ID in the content layout.
		// This only works after the activity has set its content view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChangeBankOfCardActivity_ViewBinding(ChangeBankOfCardActivity target, View source) {
		// Stored before the lookups so that unbind can later reach the same activity.
		this.target = target;

		// Each lookup throws with the quoted field description if the ID is absent or the view is
		// not of the given class, so no field is left silently null.
		target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
		target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
		target.etName = Utils.findRequiredViewAsType(source, R.id.et_changeBankName, "field 'etName'", EditText.class);
		target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_changeBankNumber, "field 'etNumber'", EditText.class);
		target.etBankOfName = Utils.findRequiredViewAsType(source, R.id.et_changeBankBankOfName, "field 'etBankOfName'", EditText.class);
		target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_changeBankAddress, "field 'etAddress'", EditText.class);
		target.etBranch = Utils.findRequiredViewAsType(source, R.id.et_changeBankBranch, "field 'etBranch'", EditText.class);
		target.btnChangeBanckOfCard = Utils.findRequiredViewAsType(source, R.id.btn_changebankOfCard, "field 'btnChangeBanckOfCard'", Button.class);
		target.rlChangeIDFront = Utils.findRequiredViewAsType(source, R.id.rlChangeIDFront, "field 'rlChangeIDFront'", RelativeLayout.class);
		target.rlChangeIDBack = Utils.findRequiredViewAsType(source, R.id.rlChangeIDBack, "field 'rlChangeIDBack'", RelativeLayout.class);
		target.rlChangeBankCardFront = Utils.findRequiredViewAsType(source, R.id.rlChangeBankCardFront, "field 'rlChangeBankCardFront'", RelativeLayout.class);
		target.iv_changeIDFront = Utils.findRequiredViewAsType(source, R.id.iv_changeIDFront, "field 'iv_changeIDFront'", ImageView.class);
		target.iv_changeIDBack = Utils.findRequiredViewAsType(source, R.id.iv_changeIDBack, "field 'iv_changeIDBack'", ImageView.class);
		target.iv_changeBankCardFront = Utils.findRequiredViewAsType(source, R.id.iv_changeBankCardFront, "field 'iv_changeBankCardFront'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ChangeBankOfCardActivity target = this.target;
		// A repeated unbind fails at once instead of clearing an already released activity.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields are nulled. The local copy is used for the rest of the method.
		this.target = null;

		// Dropping the view references lets the views be collected once the activity is gone.
		target.ivHeaderLeft = null;
		target.tvHeaderTitle = null;
		target.etName = null;
		target.etNumber = null;
		target.etBankOfName = null;
		target.etAddress = null;
		target.etBranch = null;
		target.btnChangeBanckOfCard = null;
		target.rlChangeIDFront = null;
		target.rlChangeIDBack = null;
		target.rlChangeBankCardFront = null;
		target.iv_changeIDFront = null;
		target.iv_changeIDBack = null;
		target.iv_changeBankCardFront = null;
	}
}
