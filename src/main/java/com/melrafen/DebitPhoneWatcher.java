/*
 * Shows the phone field's clear button only while it has text. The next button turns blue once
 * phone, holder name and ID number are all filled, and pale otherwise.
 */
package com.melrafen;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

class DebitPhoneWatcher implements TextWatcher {
	final BindDebitCardActivity activity;

	DebitPhoneWatcher(BindDebitCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.activity.clearPhoneButton.setVisibility(TextUtils.isEmpty(s) ? Button.INVISIBLE
				: Button.VISIBLE);
		// Only this field's own text arrives as s; the name and ID fields are read from the
		// activity at the moment the phone text changes.
		if ((!TextUtils.isEmpty(s))
				&& (!TextUtils.isEmpty(this.activity.holderNameInput.getText()))
				&& (!TextUtils.isEmpty(this.activity.idCardInput.getText())))
			this.activity.nextButton.setBackgroundColor(Color
					.parseColor("#398DEE"));
		else
			this.activity.nextButton.setBackgroundColor(Color
					.parseColor("#B3CDE9"));
	}
}
