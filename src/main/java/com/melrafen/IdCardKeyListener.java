package com.melrafen;

import android.app.Activity;
import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only the characters of a Chinese ID number into the field: digits and x.
 */
class IdCardKeyListener extends NumberKeyListener {

	IdCardKeyListener(Activity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789xX".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
