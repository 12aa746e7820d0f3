/*
 * Posts the debit bind request off the UI thread and reports the outcome to the activity's
 * handler. The encrypted JSON reply is decrypted with AgreementConfig.reservedC and parsed into
 * activity.pendingParams. A result_code of "0000" becomes message 1000, and anything else becomes
 * 2000 carrying result_msg, which BindDebitCardHandler turns into the next screen or a dialog.
 */
package com.melrafen;

import android.os.Bundle;
import android.os.Message;

import com.melrafen.crypto.AesUtil;
import com.melrafen.json.JsonUtil;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.HttpUtil;

import app.payment.AgreementConfig;

import org.json.JSONObject;

class BindDebitCardTask implements Runnable {
	final BindDebitCardClickListener listener;

	BindDebitCardTask(BindDebitCardClickListener listener) {
		this.listener = listener;
	}

	public void run() {
		try {
			// The raw response is kept in the static bindReply field and must be JSON with "encryptkey"
			// and "data".
			BindDebitCardActivity.bindReply = HttpUtil.post(this.listener.activity, this.listener.activity.extraParams, "/fast/debit/portal");
			JSONObject json = new JSONObject(BindDebitCardActivity.bindReply);
			String encryptkey = json.getString("encryptkey");
			String data = json.getString("data");
			// Recovering the plain JSON text needs both the reply's own encryptkey and the shared
			// reservedC.
			data = AesUtil.decrypt(data, encryptkey, AgreementConfig.reservedC);
			DebugLog.log("BindDebitCardActivity onClick() 绑卡-返回的数据 = "+ data );
			
			this.listener.activity.pendingParams = JsonUtil.parseObject(data);
			Message msg = Message.obtain();
			msg.what = 1000;
			if (this.listener.activity.pendingParams.get("result_code").equals("0000")) {
				msg.what = 1000;
			}else{
				// The server's result_msg travels in the message Bundle under the same key the
				// handler reads.
				String resultMsg = this.listener.activity.pendingParams.get("result_msg").toString();
				Bundle bdl = new Bundle();
				bdl.putString("result_msg", resultMsg);
				msg.setData(bdl);
				msg.what = 2000;
			}
			this.listener.activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.dismissProgress();
			// No reply, or one that cannot be read, shows the network message as a failed bind.
			Message msg = this.listener.activity.handler.obtainMessage(2000);
			msg.getData().putString("result_msg", "网络异常,请稍后再试");
			msg.sendToTarget();
		}
	}
}
