/*
 * Wraps one reusable Toast so repeated messages replace the text of the same toast instead of
 * stacking new ones. getInstance creates the shared helper on its first call and returns it
 * afterwards, so the first Context passed is kept and later arguments are ignored. showText and
 * showMessage reuse the toast built in the constructor, and setGravity returns the helper so calls
 * can be chained.
 */
package com.jalsator.market.common.widget.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 *
 * @info 吐出工具封装
 */
public class ToastHelper {

    private static ToastHelper instance;
    private Toast toast;
    private Context context;

    @SuppressLint("ShowToast")
    public ToastHelper(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        this.context = context;
    }

    public static ToastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public void showText(int resId) {
        if (toast != null) {
            toast.setText(context.getString(resId));
            toast.show();
        }
    }

    /**
     *
     * @param message 吐出的内容
     */
    public void showMessage(String message) {
        // A null message throws NullPointerException here, and an empty one shows nothing.
        if (!message.equals("")) {
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    /**
     *
     * @param gravity 重力相关
     * @param xOffset 相关偏移
     * @param yOffset 相关偏移
     * @return 当前实例
     */
    public ToastHelper setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

}
