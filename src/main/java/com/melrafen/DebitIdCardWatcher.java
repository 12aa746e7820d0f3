/*
 * Keeps the ID-number field in lower case and updates the clear button and the next button's
 * colour as the text changes.
 */
package com.melrafen;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

class DebitIdCardWatcher implements TextWatcher {
	final BindDebitCardActivity activity;
	int selectionStart = 0;

	DebitIdCardWatcher(BindDebitCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The watcher removes itself before setText and adds itself back afterwards. Without this,
		// setText would call afterTextChanged again without end.
		activity.idCardInput.removeTextChangedListener(this);
		selectionStart = activity.idCardInput.getSelectionStart();
		activity.idCardInput.setText(s.toString().toLowerCase());
		// Restores the cursor position that was read before setText.
		activity.idCardInput.setSelection(selectionStart);
		activity.idCardInput.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.clearIdCardButton
				.setVisibility(TextUtils.isEmpty(s) ? Button.INVISIBLE
						: Button.VISIBLE);
		// The button is blue only when s, the phone field and the ID field are all non-empty;
		// otherwise it takes the pale colour.
		if ((!TextUtils.isEmpty(s))
				&& (!TextUtils.isEmpty(this.activity.phoneInput.getText()))
				&& (!TextUtils.isEmpty(this.activity.idCardInput.getText()))) {
			activity.nextButton.setBackgroundColor(Color
					.parseColor("#398DEE"));
		} else {
			activity.nextButton.setBackgroundColor(Color
					.parseColor("#B3CDE9"));
		}
	}
}
