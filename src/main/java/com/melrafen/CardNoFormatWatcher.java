/*
 * Regroups the typed card number into blocks of four separated by spaces and keeps the cursor in
 * step. beforeTextChanged records the old length and space count. onTextChanged copies the new
 * text into buffer and decides whether to format. afterTextChanged then rewrites the field. The
 * setText call re-enters all three callbacks: the nested onTextChanged sees formatting still true
 * and clears it, so the nested afterTextChanged does nothing and the rewrite does not loop.
 */
package com.melrafen;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

class CardNoFormatWatcher implements TextWatcher {
	final CardNoCheckActivity activity;
	int lengthBefore = 0;
	int lengthAfter = 0;
	boolean formatting = false;
	int cursorPosition = 0;
	private char[] chars;
	private StringBuffer buffer = new StringBuffer();
	int spaceCount = 0;

	CardNoFormatWatcher(CardNoCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(formatting) {
			this.cursorPosition = this.activity.cardNoInput.getSelectionEnd();
			// remove space
			int i = 0;
			while(i < buffer.length()) {
				if(buffer.charAt(i) == ' ')
					buffer.deleteCharAt(i);
				else 
					i++;
			}
			// insert space
			int modified = 0;
			for(int j = 0; j < buffer.length(); j++ ) {
				// Spaces go in at indices 4, 9, 14, 19 and 24, after every four digits once
				// earlier spaces are counted. For example, "123456789" becomes "1234 5678 9".
				if(j == 4 || j == 9 || j == 14 || j == 19 || j == 24) {
					buffer.insert(j, ' ');
					modified++;
				}
			}

			// The cursor moves right by the number of added spaces. Typing a fifth digit after
			// "1234" (no spaces) adds one space, so a cursor at 5 moves to 6.
			if (modified > spaceCount) cursorPosition += (modified - spaceCount);

			chars = new char[buffer.length()];
			buffer.getChars(0, buffer.length(), chars, 0);
			String str = buffer.toString();

			if(cursorPosition > str.length())
				cursorPosition = str.length();
			else if(cursorPosition < 0) 
				cursorPosition = 0;

			this.activity.cardNoInput.setText(str);
			Selection.setSelection(this.activity.cardNoInput.getText(),cursorPosition);
			formatting = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		lengthBefore = s.length();
		if(buffer.length() > 0)
			buffer.delete(0, buffer.length());
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if(s.charAt(i) == ' ')
				spaceCount++;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
		lengthAfter = s.length();
		buffer.append(s.toString());
		this.activity.deleteIv.setVisibility(TextUtils.isEmpty(s) ? Button.INVISIBLE
				: Button.VISIBLE);
		this.activity.nextButton.setBackgroundColor(TextUtils.isEmpty(s) ? Color.parseColor("#B3CDE9") : Color.parseColor("#398DEE"));

		// Formatting is skipped when the length is unchanged or at most 3, since no space is due
		// yet.
		if( (lengthAfter == lengthBefore) || (lengthAfter <= 3) || formatting)
			formatting = false;
		else
			formatting = true;
	}
}
