package com.melrafen.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user the outcome of a payment.
 */
public class PayResultNotifier {
    public static void send(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
