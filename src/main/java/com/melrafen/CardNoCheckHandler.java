/*
 * Shows the card-number check result on the UI thread, always closing the progress dialog first.
 * 2000 displays result_msg in a hint dialog, and 1000 shows a short network-error toast.
 */
package com.melrafen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melrafen.fastpay.DialogUtil;

class CardNoCheckHandler extends Handler {
	final CardNoCheckActivity activity;

	CardNoCheckHandler(CardNoCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtil.dismissProgress();
		if (msg.what == 2000) {
			String str = msg.getData().getString("result_msg");
			DialogUtil.showHintDialog(this.activity, null,str);
			return;
		}
		if (msg.what == 1000) {
			Toast.makeText(this.activity, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
