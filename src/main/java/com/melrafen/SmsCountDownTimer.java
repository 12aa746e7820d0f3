/*
 * Counts down the resend button on the card-list screen. Each tick disables the button and shows
 * the seconds left, and onFinish restores the request-code label and makes the button clickable
 * again.
 */
package com.melrafen;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer{
	
	final BindCardListActivity activity;
	
	public SmsCountDownTimer(BindCardListActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.resendButton.setText("获取验证码");
		activity.resendButton.setTextSize(12);
		activity.resendButton.setClickable(true);
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.resendButton.setClickable(false);
		// Integer division truncates the time; for example, 59,400 ms shows 59.
		activity.resendButton.setText("("+millisUntilFinished / 1000+")秒后重发");
		activity.resendButton.setTextSize(12);
	}

}
