package com.jalsator.market.common.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of the given layout at the bottom of the window; a touch outside closes it.
 */
public class PicturePopup {

    /**
     * The inflated layout, for finding its views.
     */
    public View contentView;
    private final PopupWindow window;

    public PicturePopup(Activity activity, int layoutRes) {
        this(activity, 1, layoutRes);
    }

    /**
     * widthRatio is the part of the screen width the popup takes.
     */
    public PicturePopup(Activity activity, double widthRatio, int layoutRes) {
        contentView = activity.getLayoutInflater().inflate(layoutRes, null);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * widthRatio);
        window = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
    }

    /**
     * anchor gives the window to show in.
     */
    public void show(View anchor) {
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        window.dismiss();
    }
}
