package com.jalsator.market.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * A spinning progress dialog with the message, in the given theme (0 for the default one).
     */
    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable, int theme) {
        ProgressDialog dialog = new ProgressDialog(context, theme);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
