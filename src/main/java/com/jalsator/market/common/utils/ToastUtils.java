package com.jalsator.market.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere on the main thread, through the context MyApplication gives at start.
 */
public class ToastUtils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
