/*
 * Closes the hint dialog last built by DialogUtil.showHintDialog.
 */
package com.melrafen.fastpay;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        DialogUtil.hintDialog.dismiss();
    }
}
