/*
 * Asks the server to send a new SMS check code for the current order. It posts to "/fast/sms",
 * decrypts the reply with its encryptkey, and sends the activity's handler 3000 on result_code
 * "0000". Any other code sends 4000 with the server's result_msg, and any exception sends 4000
 * with a network message. Unlike the payment tasks, it never closes the progress dialog.
 */
package com.melrafen;

import android.os.Bundle;
import android.os.Message;

import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.HttpUtil;
import com.melrafen.crypto.AesUtil;
import com.melrafen.json.JsonUtil;

import app.payment.AgreementConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BindCardResendSmsTask implements Runnable {
	
	final BindCardListActivity activity;
	
	BindCardResendSmsTask(BindCardListActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		Map<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("merchant_id", AgreementConfig.merchantId);
		// Only the merchant, order and version are sent; no check code or sign_type.
		mapParam.put("order_no", activity.orderInfo.getOrderNo());
		mapParam.put("version", AgreementConfig.apiVersion);
		DebugLog.log("BindCardListActivity reSendSms() 重发短信请求参数："
				+ mapParam.toString());
		try {
			String post = HttpUtil.post(activity, mapParam, "/fast/sms");

			JSONObject jward = new JSONObject(post);
			String key = jward.getString("encryptkey");
			String data = jward.getString("data");
			String medata = AesUtil.decrypt(data, key,
					AgreementConfig.reservedC);
			DebugLog.log("BindCardListActivity reSendSms() 重发解密返回的数据 = "
					+ medata);
			Map<String, Object> parseObject = JsonUtil.parseObject(medata);
			Message msg = Message.obtain();
			// A reply without result_code throws here, and the catch reports a failed send.
			if (parseObject.get("result_code").equals("0000")) {
				// Reached only when the parsed value equals the String "0000"; there is no
				// toString() first, unlike in the payment tasks.
				msg.what = 3000;
			} 
			else {
				// A failure reply without result_msg throws here and is reported through the catch
				// as the network error.
				String result_msg = parseObject.get("result_msg").toString();
				Bundle data1 = new Bundle();
				data1.putString("result_msg", result_msg);
				msg.setData(data1);
				msg.what = 4000;
			}
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// No reply, or one that cannot be read, is a failed send: 4000 with the network message.
			Message msg = activity.handler.obtainMessage(4000);
			msg.getData().putString("result_msg", "网络异常,请稍后再试");
			msg.sendToTarget();
		}
	

	}

}
