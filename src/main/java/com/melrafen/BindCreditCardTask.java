package com.melrafen;

import android.os.Bundle;
import android.os.Message;

import com.melrafen.crypto.AesUtil;
import com.melrafen.json.JsonUtil;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.HttpUtil;

import app.payment.AgreementConfig;

import org.json.JSONObject;

/**
 * Background task that posts the credit-card bind request and reports the decrypted result to the
 * activity's handler.
 */
class BindCreditCardTask implements Runnable {
	final BindCreditCardClickListener listener;

	BindCreditCardTask(BindCreditCardClickListener listener) {
		this.listener = listener;
	}

	public void run() {
		try {
			// The raw response is kept in the static bindReply. It must be JSON with "encryptkey"
			// and "data", or the catch below runs.
			BindCreditCardActivity.bindReply = HttpUtil.post(this.listener.activity, this.listener.activity.paramMap, "/fast/credit/portal");
			JSONObject json = new JSONObject(BindCreditCardActivity.bindReply);
			String encryptKey = json.getString("encryptkey");
			String str = json.getString("data");
			str = AesUtil.decrypt(str, encryptKey, AgreementConfig.reservedC);
			DebugLog.log("BindCreditCardActivity onClick() 绑卡-解密返回的数据 = "+ str);
			this.listener.activity.objectParams = JsonUtil.parseObject(str);
			Message msg = Message.obtain();
			msg.what = 1;
			String str2;
			// "0000" sends 1000. Any other code sends 2000 with result_msg in the bundle.
			if (this.listener.activity.objectParams.get("result_code").equals("0000")){
				msg.what = 1000;
			}else{
				str2 = this.listener.activity.objectParams.get("result_msg").toString();
				Bundle bdl = new Bundle();
				bdl.putString("result_msg", str2);
				msg.setData(bdl);
				msg.what = 2000;
			} 
			this.listener.activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			this.listener.activity.dismissProgress();
			// No reply, or one that cannot be read, shows the network message as a failed bind.
			Message msg = this.listener.activity.handler.obtainMessage(2000);
			msg.getData().putString("result_msg", "网络异常,请稍后再试");
			msg.sendToTarget();
		}
	}
}
