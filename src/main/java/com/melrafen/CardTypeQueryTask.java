/*
 * Queries the card type for the typed number on a worker thread and routes the answer. It signs a
 * small request, sends it through a PayTask, and decrypts the reply into activity.extraParams. It
 * then either hands off to CardTypeNavigator on the UI thread, or sends the handler 1000 for a
 * network failure or 2000 with the server's message.
 */
package com.melrafen;

import android.os.Bundle;
import android.os.Message;

import com.melrafen.crypto.AesUtil;
import com.melrafen.json.JsonUtil;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.PayTask;

import app.payment.AgreementConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CardTypeQueryTask implements Runnable {
	final CardNoCheckActivity activity;

	CardTypeQueryTask(CardNoCheckActivity activity) {
		this.activity = activity;
	}

	/*
	 * 卡类型查询：根据返回的卡种跳转到借记卡或贷记卡的绑卡页面，查询失败时提示返回的信息。
	 */
	public void run() {
		try {
			DebugLog.log("CardNoCheckActivity checkCardType() 2执行--卡信息(TYPE)查询");
			// The field shows a space after every four digits, so all whitespace is removed before
			// the number is sent.
			String cardNo = this.activity.cardNoInput.getText().toString().replaceAll("\\s*", "");

			Map params = new HashMap();
			params.put("merchant_id", AgreementConfig.merchantId);
			params.put("card_no", cardNo);
			params.put("version", AgreementConfig.sdkVersion);
			// The signature covers merchant_id, card_no and version only; sign and sign_type are
			// added after it is computed, so they are not part of what is signed.
			String sign = AesUtil.sign(params, AgreementConfig.signKey);
			params.put("sign", sign);
			params.put("sign_type", AgreementConfig.signType);
			// The PayTask is built from a value that CryptoTool.aesEncryptStringWithBase64 derives
			// from reservedC and a fixed literal, together with reservedD and signKey.
			String json = PayTask.create(
					CryptoTool.aesEncryptStringWithBase64(
							AgreementConfig.reservedC,
							"61fdab61fe7ea63070bbb414589af8ea63c6f29183e3258254d7877038ad2dbb140882b63c03fe2175059a1d4d5edf68eba469e526d5ea3f2c5f09f1f79d70a8bb02844e932581585f4f1fca404c39b67276e6fc9b0238842dcd07f57d3f9f1d110cda1f178b41f5842ab61378d5c5d7a6242caaee0e04267c495fec6a20d2018578c801a52a8a8c80bba9d815246208feaa30cf3f16af15daa1794506623a03a749f55d426e8b18d859eb7f719b479a02d48987", null),
							AgreementConfig.reservedD, AgreementConfig.signKey).requestBankCardList(params, this.activity);
			// A reply of exactly "error" is reported as a network failure without being parsed.
			if ("error".equals(json)) {
				this.activity.handler.sendEmptyMessage(1000);
			} else {
				JSONObject jsonObject = new JSONObject(json);
				String encryptkey = jsonObject.getString("encryptkey");
				String data = jsonObject.getString("data");
				data = AesUtil.decrypt(data, encryptkey, AgreementConfig.reservedC);
				DebugLog.log("CardNoCheckActivity checkCardType() 卡类型查询结果 = " + data);
				this.activity.extraParams = JsonUtil.parseObject(data);
				DebugLog.log("CardNoCheckActivity checkCardType() 看下返回码 = " + data);
				Message msg = Message.obtain();
				msg.what = 1;
				// Navigation needs all three of bank_card_type, bank_code and bank_name. It
				// touches views, so it runs through runOnUiThread.
				if ((this.activity.extraParams.containsKey("bank_card_type")) 
					&& (this.activity.extraParams.containsKey("bank_code")) 
					&& (this.activity.extraParams.containsKey("bank_name"))) {
					this.activity.runOnUiThread(new CardTypeNavigator(this));
				}else if(!this.activity.extraParams.containsValue("查询成功")){
					String resultMsg = this.activity.extraParams.get("result_msg").toString();
					Bundle bdl = new Bundle();
					bdl.putString("result_msg", resultMsg);
					msg.setData(bdl);
					msg.what = 2000;
					this.activity.handler.sendMessage(msg);
				} 
			}
		} catch (Exception e) {
			// Any exception, including a missing result_msg, closes the dialog and shows the
			// network toast, as the literal "error" does.
			e.printStackTrace();
			DialogUtil.dismissProgress();
			this.activity.handler.sendEmptyMessage(1000);
		}
	}
}
