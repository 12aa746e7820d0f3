package com.melrafen;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the pay button active once all six digits of the SMS code are in.
 */
class CodeTextWatcher implements TextWatcher {
	final BindCheckCodeInputActivity activity;

	CodeTextWatcher(BindCheckCodeInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.payButton.setBackgroundColor(Color.parseColor(s.length() == 6 ? "#398DEE" : "#B3CDE9"));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
