package com.huiji.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the SVProgressHUD fork in com.huiji.progress (a static-API loading HUD, not served),
 * with only the members the app calls: a small dialog over the given activity with a spinner and/or
 * a status text. The mask type says whether the screen behind is dimmed, whether it can still be
 * touched (None) and whether a tap outside or Back cancels the HUD (the *Cancel types). Info and
 * success HUDs go away by themselves after a moment. One HUD at a time; tapping it calls the
 * listener set on its view.
 */
public class SVProgressHUD {
    public enum SVProgressHUDMaskType {
        /** the screen behind can still be used */
        None,
        /** the screen behind can't be touched */
        Clear,
        /** the screen behind is dimmed and can't be touched */
        Gradient,
        /** like Clear; a tap outside or Back cancels */
        ClearCancel,
        /** dimmed; a tap outside or Back cancels */
        BlackCancel
    }

    /** Told when the HUD is tapped. */
    public interface OnItemClickListener {
        void onClick();
    }

    /** The HUD's view: spinner, icon and status text. */
    public static class HudView extends LinearLayout {
        private final ProgressBar progressBar;
        private final TextView iconText;
        private final TextView statusText;
        private OnItemClickListener listener;

        HudView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xDD333333);
            background.setCornerRadius(pad / 2f);
            setBackground(background);
            progressBar = new ProgressBar(context);
            iconText = new TextView(context);
            iconText.setTextColor(Color.WHITE);
            iconText.setTextSize(28);
            statusText = new TextView(context);
            statusText.setTextColor(Color.WHITE);
            addView(progressBar);
            addView(iconText);
            addView(statusText);
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick();
                }
            });
        }

        public void setItemOnclickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        void show(String icon, String status) {
            progressBar.setVisibility(icon == null ? VISIBLE : GONE);
            iconText.setVisibility(icon == null ? GONE : VISIBLE);
            iconText.setText(icon);
            statusText.setVisibility(status == null || status.isEmpty() ? GONE : VISIBLE);
            statusText.setText(status);
        }
    }

    private static SVProgressHUD current;

    private final Context context;
    private final Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss;
    public final HudView view;

    private SVProgressHUD(Context context) {
        this.context = context;
        view = new HudView(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        autoDismiss = dialog::dismiss;
    }

    /** The HUD of this activity (made anew when the HUD belonged to another one). */
    public static SVProgressHUD getInstance(Context context) {
        if (current == null || current.context != context) {
            if (current != null) {
                current.dialog.dismiss();
            }
            current = new SVProgressHUD(context);
        }
        return current;
    }

    /** Spinner only. */
    public static void showWithMaskType(Context context, SVProgressHUDMaskType maskType) {
        getInstance(context).show(null, null, maskType, false);
    }

    /** Spinner and status text. */
    public static void showWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        getInstance(context).show(null, status, maskType, false);
    }

    /** Spinner and status text, while something makes progress. */
    public static void showWithProgress(Context context, String status, SVProgressHUDMaskType maskType) {
        getInstance(context).show(null, status, maskType, false);
    }

    /** Info mark and status text; goes away by itself. */
    public static void showInfoWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        getInstance(context).show("ⓘ", status, maskType, true);
    }

    /** Tick and status text; goes away by itself. */
    public static void showSuccessWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        getInstance(context).show("✓", status, maskType, true);
    }

    /** Takes away the HUD of this activity, if it shows one. */
    public static void dismiss(Context context) {
        if (current != null && current.context == context) {
            current.handler.removeCallbacks(current.autoDismiss);
            current.dialog.dismiss();
        }
    }

    private void show(String icon, String status, SVProgressHUDMaskType maskType, boolean goesAway) {
        view.show(icon, status);
        boolean cancelable = maskType == SVProgressHUDMaskType.ClearCancel || maskType == SVProgressHUDMaskType.BlackCancel;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        int passThrough = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (maskType == SVProgressHUDMaskType.None) {
            window.addFlags(passThrough);
        } else {
            window.clearFlags(passThrough);
        }
        if (maskType == SVProgressHUDMaskType.Gradient || maskType == SVProgressHUDMaskType.BlackCancel) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        handler.removeCallbacks(autoDismiss);
        dialog.show();
        if (goesAway) {
            handler.postDelayed(autoDismiss, 1500);
        }
    }
}
