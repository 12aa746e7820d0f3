/*
 * Confirms a payment on the check-code screen with the code the user typed. It posts to
 * "/fast/pay" with sign_type, decrypts the reply using its encryptkey, and branches on
 * result_code. "0000" sends 1000 to the activity's handler. "3083" polls "/fast/search" up to five
 * times, two seconds apart. Every failure, including an exception outside the polling loop, is
 * sent as 2000, which BindCheckCodeHandler shows in a dialog. orderInfo, codeInput and handler
 * must be ready before run() is called.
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

class CheckCodeConfirmPayTask implements Runnable {
	
	/**
	 * Overwritten by each search reply, so it ends as the last reply that was parsed.
	 */
	private Map<String, Object> result;
	final BindCheckCodeInputActivity activity;
	
	CheckCodeConfirmPayTask(BindCheckCodeInputActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		Map<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("merchant_id", AgreementConfig.merchantId);
		mapParam.put("version", AgreementConfig.apiVersion);
		mapParam.put("order_no", activity.orderInfo.getOrderNo());
		mapParam.put("check_code", activity.codeInput.getText().toString()
				.trim());
		mapParam.put("sign_type", AgreementConfig.signType);
		try {
			String post = HttpUtil.post(activity, mapParam, "/fast/pay");
			DebugLog.log("BindCheckCodeInputActivity confermPay() 确认支付:post="
					+ post);
			JSONObject jward = new JSONObject(post);
			String key = jward.getString("encryptkey");
			String data = jward.getString("data");
			String medata = AesUtil.decrypt(data, key, AgreementConfig.reservedC);
			DebugLog.log("BindCheckCodeInputActivity confermPay() 解密返回的数据 = "
					+ medata);
			result = JsonUtil.parseObject(medata);
			Message msg = Message.obtain();
			// A missing result_code throws here and is reported as the network-error 2000.
			String result_code = result.get("result_code").toString();
			// 订单支付成功
			if ("0000".equals(result_code)) {
				msg.what = 1000;
				DebugLog.log("BindCheckCodeInputActivity confermPay() 输入验证码后支付成功,handler发送消息");

			}  
			else if ("3083".equals(result_code)) {
				// 支付处理中则查询支付结果，查询间隔2秒，查询次数5次

				// 查询支付结果参数
				Map<String, String> searchParam = new HashMap<String, String>();
				searchParam.put("merchant_id", AgreementConfig.merchantId);
				// Polling uses sdkVersion, while the pay request above uses apiVersion.
				searchParam.put("version", AgreementConfig.sdkVersion);
				searchParam.put("order_no", activity.orderInfo.getOrderNo());
				searchParam.put("sign_type", AgreementConfig.signType);
				// At most five queries with up to four 2-second sleeps between them. An early
				// completed result ends the loop with 1000.
				for (int i = 0; i < 5; i++) {
					try {
						// 开始发送查询支付结果请求
						String search = HttpUtil.post(activity, searchParam, "/fast/search");

						DebugLog.log("BindCheckCodeInputActivity confermPay() 支付处理中查询返回:post="
								+ search);
						JSONObject js = new JSONObject(search);
						String enkey = js.getString("encryptkey");
						String enData = js.getString("data");
						String medataSer = AesUtil.decrypt(enData, enkey,
								AgreementConfig.reservedC);
						DebugLog.log("BindCheckCodeInputActivity confermPay() 解密返回的数据 = "
								+ medataSer);
						result = JsonUtil.parseObject(medataSer);

						String result_code_search = result.get("result_code")
								.toString();
						// 若为最后一次（第5次）查询支付结果，则不需要间隔时间
						if (i == 4) {
							// On the fifth attempt, a non-"0000" code becomes a 2000 with the
							// search reply's message.
							if (!"0000".equals(result_code_search)) {
								String result_msg = result.get("result_msg")
										.toString();
								Bundle data1 = new Bundle();
								data1.putString("result_msg", result_msg);
								// The search code is stored, but the handler's 2000 branch reads
								// only result_msg.
								data1.putString("result_code",
										result_code_search);
								msg.setData(data1);
								msg.what = 2000;
							}
							else {
								// A missing status throws into the catch below, which on this last
								// attempt reports code 3333.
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
									// A payment still processing after five queries is shown as a
									// failure dialog, like any other status.
									msg.what = 2000;
									// 失败
								} else {
									msg.what = 2000;
								}
							}
						} else {
							// Status is read on early attempts even when the code is not "0000";
							// if it is absent, the catch sleeps and retries.
							String status = result.get("status").toString();
							// 如果查询支付结果返回成功，则不再查询
							if ("0000".equals(result_code_search)
									&& "completed".equals(status)) {
								msg.what = 1000;
								break;
							} else {
								Thread.sleep(2000);
							}
						}
					} catch (Exception e) {
						// 最后一次查询抛出异常
						if (i == 4) {
							// An exception on the last query gives code 3333 with a query-error
							// text.
							Bundle data1 = new Bundle();
							data1.putString("result_msg", "查询支付异常");
							data1.putString("result_code", "3333");
							msg.setData(data1);
							msg.what = 2000;
						} else {
							// Earlier query errors are retried after 2 seconds; an interrupt here
							// escapes to the outer catch.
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
				msg.what = 2000;
			}
			// The normal path sends exactly one message.
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// An outer failure (no reply, or one that cannot be read) sends 2000 with the network
			// message, so the screen says that the payment did not go through.
			DialogUtil.dismissProgress();
			Message msg = activity.handler.obtainMessage(2000);
			msg.getData().putString("result_msg", "网络异常,请稍后再试");
			msg.sendToTarget();

		}
	}
}
