package com.jalsator.market.common.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The one SMS code countdown of the app. It outlives the screen, so a screen opened again can
 * carry on with the time left.
 */
public class CountDownUtils {

    private static CountDownTimer timer;
    private static long remaining = 0;

    /**
     * Units left, 0 when no countdown runs.
     */
    public static long getRemainingTime() {
        return remaining;
    }

    /**
     * Counts count units of unitMillis down on the view, checking every tickMillis; the view is
     * disabled and shows "60s", "59s"..., and gets its text back at the end. A countdown already
     * running is replaced.
     */
    public static void startCountDown(long count, long unitMillis, long tickMillis, Activity activity, TextView view) {
        if (timer != null) {
            timer.cancel();
        }
        CharSequence text = view.getText();
        remaining = count;
        view.setEnabled(false);
        view.setText(count + "s");
        timer = new CountDownTimer(count * unitMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = (millisUntilFinished + unitMillis - 1) / unitMillis;
                view.setText(remaining + "s");
            }

            @Override
            public void onFinish() {
                remaining = 0;
                timer = null;
                view.setEnabled(true);
                view.setText(text);
            }
        };
        timer.start();
    }
}
