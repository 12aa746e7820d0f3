/*
 * Confirms a payment on the card-list screen using the check code the user typed. It posts the
 * order and code to "/fast/pay", decrypts the reply's data with the reply's own encryptkey, and
 * branches on result_code. "0000" sends 1000 to the activity's handler. "3083" starts up to five
 * "/fast/search" queries, two seconds apart. Any other code, and any exception outside that
 * polling loop, sends 4000 with a message. The activity's orderInfo, codeInput and handler must be
 * set before run() is called.
 */
package com.melrafen;

import android.os.Bundle;
import android.os.Message;

import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.HttpUtil;
import com.melrafen.crypto.AesUtil;
import com.melrafen.json.JsonUtil;

import app.payment.AgreementConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BindCardConfirmPayTask implements Runnable {
	
	/**
	 * Holds the latest decrypted reply; each poll overwrites it, so after the loop it is the last
	 * search reply that was parsed.
	 */
	private Map<String, Object> result;
	final BindCardListActivity activity;
	
	BindCardConfirmPayTask(BindCardListActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		Map<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("merchant_id", AgreementConfig.merchantId);
		mapParam.put("version", AgreementConfig.apiVersion);
		mapParam.put("order_no", activity.orderInfo.getOrderNo());
		// Surrounding spaces are trimmed, so a code pasted with stray spaces still matches.
		mapParam.put("check_code", activity.codeInput.getText().toString().trim());

		try {
			DebugLog.log("BindCardListActivity confermPay() 确认支付 "+mapParam.keySet().toString());
			String post = HttpUtil.post(activity, mapParam, "/fast/pay");
			DebugLog.log("BindCardListActivity confermPay() 返回结果post = "+post);
			JSONObject jward = new JSONObject(post);
			String key = jward.getString("encryptkey");
			String data = jward.getString("data");
			String medata = AesUtil.decrypt(data, key,
					AgreementConfig.reservedC);
			DebugLog.log("BindCardListActivity confermPay() 解密返回的数据: " + medata);
			result = JsonUtil.parseObject(medata);
			Message msg = Message.obtain();
			// A reply without result_code throws a NullPointerException here, which lands in the
			// outer catch as the network-error 4000.
			String result_code = result.get("result_code").toString();
			if ("0000".equals(result_code)) {
				msg.what = 1000;
				
			}else if ("3083".equals(result_code)) {
				// 支付处理中则查询支付结果，查询间隔2秒，查询次数5次

				// 查询支付结果参数
				Map<String, String> searchParam = new HashMap<String, String>();
				searchParam.put("merchant_id", AgreementConfig.merchantId);
				// The search request carries sdkVersion and sign_type, while the pay request above
				// carries apiVersion and no sign_type.
				searchParam.put("version", AgreementConfig.sdkVersion);
				searchParam.put("order_no", activity.orderInfo.getOrderNo());
				searchParam.put("sign_type", AgreementConfig.signType);
				// At most five queries. A completed result on attempts one to four breaks out with
				// 1000; otherwise the loop waits 2 seconds. The longest path is five queries with
				// four 2-second sleeps, about 8 seconds of waiting.
				for (int i = 0; i < 5; i++) {
					try {
						// 开始发送查询支付结果请求
						String search = HttpUtil.post(activity, searchParam, "/fast/search");
						DebugLog.log("BindCardListActivity confermPay() 支付处理中查询返回:post=" + search);
						JSONObject js = new JSONObject(search);
						String enkey = js.getString("encryptkey");
						String enData = js.getString("data");
						String medataSer = AesUtil.decrypt(enData, enkey, AgreementConfig.reservedC);
						DebugLog.log("BindCardListActivity confermPay() 解密返回的数据 = " + medataSer);
						result = JsonUtil.parseObject(medataSer);
						String result_code_search = result.get("result_code").toString();
						// 若为最后一次（第5次）查询支付结果，则不需要间隔时间
						if (i == 4) {
							// Only the fifth attempt turns a non-"0000" search code into a 4000
							// carrying the server's result_msg.
							if (!"0000".equals(result_code_search)) {
								String result_msg = result.get("result_msg")
										.toString();
								Bundle data1 = new Bundle();
								data1.putString("result_msg", result_msg);
								data1.putString("result_code", result_code);
								msg.setData(data1);
								msg.what = 4000;
							}else {
								// Status is read only after a "0000" search code; if it is
								// missing, toString throws into the catch below, which reports the
								// query error.
								String status = result.get("status").toString();
								// The reply's result_msg goes with every status; the handler shows it unless completed.
								Bundle data1 = new Bundle();
								data1.putString("result_msg", (String) result.get("result_msg"));
								msg.setData(data1);
								// 支付成功
								if ("completed".equals(status)) {
									msg.what = 1000;
									// 处理中
								} else if ("processing".equals(status)) {
									msg.what = 4000;
									// 失败
								} else {
									msg.what = 4000;
								}
							}
						} else {
							// On attempts one to four, status is read even when the code is not
							// "0000"; if it is absent, the catch sleeps and retries instead.
							String status = result.get("status").toString();
							// 如果查询支付结果返回成功，则不再查询
							if ("0000".equals(result_code_search)
									&& "completed".equals(status)) {
								msg.what = 1000;
								break;
							} else {
								// Waits 2000 ms before the next query, so the server gets time to
								// settle the payment.
								Thread.sleep(2000);
							}
						}
					} catch (Exception e) {
						// 最后一次查询抛出异常
						if (i == 4) {
							// A failure on the fifth attempt is reported with code 3333 and a
							// query-error text rather than the network message.
							Bundle data1 = new Bundle();
							data1.putString("result_msg", "查询支付异常");
							data1.putString("result_code", "3333");
							msg.setData(data1);
							msg.what = 4000;
						} else {
							// Earlier exceptions are swallowed and retried after the same 2-second
							// wait; an interrupt during this sleep escapes to the outer catch.
							Thread.sleep(2000);
						}
					}
				}
			} else {
				String result_msg = result.get("result_msg").toString();
				Bundle data1 = new Bundle();
				data1.putString("result_msg", result_msg);
				data1.putString("result_code", result_code);
				msg.setData(data1);
				msg.what = 4000;
			}
			// The normal path sends exactly one message per run.
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure here (no reply, or one that cannot be read) sends 4000 with the network
			// message, so the screen says that the payment did not go through.
			DialogUtil.dismissProgress();
			Message msg = activity.handler.obtainMessage(4000);
			msg.getData().putString("result_msg", "网络异常,请稍后再试");
			msg.sendToTarget();
		}
	}
}
