/*
 * Watches idNumberInput: on each change it toggles idClearIcon and recolours nextButton like the
 * other field watchers, then rewrites the text in lower case and puts the cursor back.
 */
package com.melrafen;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class LowerCaseWatcher implements TextWatcher {
    /**
     * Cursor position saved across the rewrite.
     */
    int cur;
    final BindCreditCardActivity activity;

    LowerCaseWatcher(BindCreditCardActivity activity) {
        this.activity = activity;
        cur = 0;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        activity.idClearIcon.setVisibility((TextUtils.isEmpty(charSequence)) ? View.INVISIBLE : View.VISIBLE);

        int btnColor = ((TextUtils.isEmpty(charSequence)) ||
                (TextUtils.isEmpty(activity.phoneInput.getText())) ||
                        (TextUtils.isEmpty(activity.idNumberInput.getText()))) ?
                Color.parseColor("#B3CDE9") : Color.parseColor("#398DEE");
        activity.nextButton.setBackgroundColor(btnColor);

    }

    public void afterTextChanged(Editable editable) {

        // Detached first because setText would fire this watcher again and loop without end.
        activity.idNumberInput.removeTextChangedListener(this);
        cur = activity.idNumberInput.getSelectionStart();
        String s = editable.toString();
        // setText moves the cursor, hence the restore below; a trailing X becomes x.
        activity.idNumberInput.setText(s.toLowerCase());
        activity.idNumberInput.setSelection(cur);
        // Re-attached so the next edit is watched.
        activity.idNumberInput.addTextChangedListener(this);
    }
}
