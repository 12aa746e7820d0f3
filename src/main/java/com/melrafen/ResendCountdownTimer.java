/*
 * Countdown shown on resendButton: each tick disables it and shows the whole seconds left, and on
 * finish it restores the get-code label, makes it clickable and turns it blue again.
 */
package com.melrafen;

import android.graphics.Color;
import android.os.CountDownTimer;

class ResendCountdownTimer extends CountDownTimer {

    final BindCheckCodeInputActivity activity;

    public ResendCountdownTimer(BindCheckCodeInputActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.resendButton.setText("获取验证码");
        activity.resendButton.setTextSize(12);
        activity.resendButton.setClickable(true);
        activity.resendButton.setTextColor(Color.parseColor("#2575CE"));
    }

    @Override
    public void onTick(long onTick) {

        activity.resendButton.setClickable(false);
        // Integer division truncates: 59,500 ms left shows (59).
        activity.resendButton.setText("(" + onTick / 1000 + ")"
                + "秒后重发");
        activity.resendButton.setTextSize(12);
        activity.resendButton.setTextColor(Color.parseColor("#DADADA"));
    }
}
