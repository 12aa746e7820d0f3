/*
 * Keeps nameClearIcon visible only while the watched input has text, and paints nextButton darker
 * blue once this input, phoneInput and idNumberInput all hold text, pale blue while any is empty.
 */
package com.melrafen;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class NameClearWatcher implements TextWatcher {
    final BindCreditCardActivity activity;

    NameClearWatcher(BindCreditCardActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Both updates run in onTextChanged on every keystroke; the other two callbacks are empty.
        activity.nameClearIcon.setVisibility((TextUtils.isEmpty(charSequence)) ? View.INVISIBLE : View.VISIBLE);

        int btnColor = ((TextUtils.isEmpty(charSequence)) || (TextUtils.isEmpty(activity.phoneInput.getText())) ||
                (TextUtils.isEmpty(activity.idNumberInput.getText())))
                ? Color.parseColor("#B3CDE9") : Color.parseColor("#398DEE");
        activity.nextButton.setBackgroundColor(btnColor);
    }

    public void afterTextChanged(Editable editable) {
    }

}
