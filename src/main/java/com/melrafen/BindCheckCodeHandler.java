/*
 * Reacts on the check-code screen's thread to messages from the payment and SMS tasks. 1000 opens
 * the payment-success screen. 2000 shows the failure text in a dialog and locks the resend button.
 * 3000 confirms that a code was sent. 4000 reports a failed SMS send. Any other what value is
 * ignored.
 */
package com.melrafen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melrafen.fastpay.DialogUtil;

class BindCheckCodeHandler extends Handler {
	
	final BindCheckCodeInputActivity activity;
	
	BindCheckCodeHandler(BindCheckCodeInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		// 订单支付成功
		if (msg.what == 1000) {
			
			Intent intent = new Intent(activity, PaymentSuccessActivity.class);
			// The success screen receives the order's total fee and order number as extras; it is
			// started with request code 1001.
			intent.putExtra("total_fee", activity.orderInfo.getTotalFee());
			intent.putExtra("order_no", activity.orderInfo.getOrderNo());
			activity.startActivityForResult(intent, 1001);
			DialogUtil.dismissProgress();

		} 
		else if (msg.what == 2000) {
			String result_msg = msg.getData().getString("result_msg");
			activity.showDialog(null, result_msg);
			DialogUtil.dismissProgress();
			// After a failed or unsettled payment the resend button stays unclickable.
			activity.resendButton.setClickable(false);
		}
		else if (msg.what == 3000) {
			Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();
			// Shows 3 - sendCount as the sends left; for example, sendCount 1 shows 2.
			Toast.makeText(activity, "您还可发送短信"+(3-activity.sendCount)+"次", Toast.LENGTH_SHORT).show();
			
			// 设置发送短信按钮标题
			activity.resendButton.setText("获取验证码");
			activity.resendButton.setTextColor(Color.parseColor("#2575CE"));
			activity.resendButton.setClickable(true);
		} 
		else if (msg.what == 4000) {
			String result_msg = msg.getData().getString("result_msg");
			// Prefixes the server's or network message with an SMS-send-failed text.
			Toast.makeText(activity,"短信发送失败，"+result_msg, Toast.LENGTH_SHORT).show();
		}
	}

}
