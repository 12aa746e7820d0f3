/*
 * Fetches the supported-bank list off the UI thread and hands the outcome to the activity's
 * handler. The task posts params to /fast/bank/list, reads "encryptkey" and "data" from the JSON
 * reply, and decrypts data with AgreementConfig.reservedC into activity.bankListReply. It then
 * sends 200 when that field is non-empty and 300 otherwise. The handler reads bankListReply
 * directly, so the field has to be written before the message is sent.
 */
package com.melrafen;

import android.os.Message;

import com.melrafen.crypto.AesUtil;
import com.melrafen.fastpay.CardNoValidator;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.HttpUtil;

import app.payment.AgreementConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BankListFetchTask implements Runnable {
	final SupportedBankListActivity activity;
	final Map params;
	final boolean showDialog;

	BankListFetchTask(SupportedBankListActivity activity,
			Map params, boolean showDialog) {
		this.activity = activity;
		this.params = params;
		this.showDialog = showDialog;
	}

	public void run() {
		String str1 = HttpUtil.post(this.activity, this.params, "/fast/bank/list");
		String encryptkey = null;
		String data = null;
		try {
			JSONObject json = new JSONObject(str1);
			encryptkey = json.getString("encryptkey");
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("SupportedBankListActivity getBankInfo() 异常信息："+ e.getMessage());
		}
		DebugLog.log("SupportedBankListActivity getBankInfo() response未解密 = \n"+ str1);
		// If either value is missing, bankListReply keeps whatever value it already held.
		if ((data != null) && (encryptkey != null)) {
			this.activity.bankListReply = AesUtil.decrypt(data,encryptkey, AgreementConfig.reservedC);
		}
		DebugLog.log("SupportedBankListActivity getBankInfo() parsedJson = "+ this.activity.bankListReply);
		Message msg = Message.obtain();
		// The boolean travels in msg.obj so the handler can pass it on to buildLayout.
		msg.obj = this.showDialog;
		if (CardNoValidator.isNotEmpty(this.activity.bankListReply)) {
			msg.what = 200;
			this.activity.handler.sendMessage(msg);
		} else {
			msg.what = 300;
			this.activity.handler.sendMessage(msg);
		}
	}
}
