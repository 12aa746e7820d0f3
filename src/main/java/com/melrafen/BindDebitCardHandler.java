/*
 * Turns the debit bind result into UI on the main thread. 1000 opens BindCheckCodeInputActivity
 * with the phone and the activity's extras, for request code 1001. 2000 shows result_msg in a
 * message dialog. Both close the progress dialog, and any other code is ignored.
 */
package com.melrafen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melrafen.fastpay.DialogUtil;

class BindDebitCardHandler extends Handler {
	final BindDebitCardActivity activity;

	BindDebitCardHandler(BindDebitCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			Intent intent = new Intent(this.activity,BindCheckCodeInputActivity.class);
			intent.putExtra("phone", this.activity.payOrder.getPhone());
			intent.putExtras(this.activity.extras);
			this.activity.startActivityForResult(intent, 1001);
			DialogUtil.dismissProgress();
		} else if (msg.what == 2000) {
			String resultMsg = msg.getData().getString("result_msg");
			this.activity.showMessageDialog(null, resultMsg);
			DialogUtil.dismissProgress();
		}
	}
}
