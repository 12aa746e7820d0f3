package com.jalsator.market.moduleChat.chat;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.jalsator.market.app.MyApplication;

/**
 * Drawables of the app's resources for chat rows, where no Context is at hand.
 */
public class ChatDrawables {

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(MyApplication.getInstance(), resId);
    }
}
