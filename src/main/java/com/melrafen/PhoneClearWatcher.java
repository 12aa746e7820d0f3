/*
 * Shows phoneClearIcon only while the watched input has text and sets nextButton's colour: darker
 * blue when this input, nameInput and idNumberInput are all non-empty, pale blue otherwise.
 */
package com.melrafen;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

// Phone Clear按鈕的監聽器
class PhoneClearWatcher implements TextWatcher {
    final BindCreditCardActivity activity;

    PhoneClearWatcher(BindCreditCardActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        activity.phoneClearIcon.setVisibility((TextUtils.isEmpty(charSequence)) ? View.INVISIBLE : View.VISIBLE);

        // The other fields checked here are nameInput and idNumberInput, not phoneInput; only the
        // colour is set, not whether the button is enabled.
        int btnColor = ((TextUtils.isEmpty(charSequence)) ||
                (TextUtils.isEmpty(activity.nameInput.getText())) ||
                        (TextUtils.isEmpty(activity.idNumberInput.getText())))
                ? Color.parseColor("#B3CDE9") : Color.parseColor("#398DEE");
        activity.nextButton.setBackgroundColor(btnColor);

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
