/*
 * Drives the payment flow through one shared PayTask that keeps its session state in static fields
 * here and in AgreementConfig. create stores the keys, and initialize records the activity and
 * parameters, picks the online or test host, shows the spinner and starts the bound-card check.
 * That check runs as a CheckBindListTask on HttpRequestManager and reports back through handler,
 * while getBindCardList queries the same path on the calling thread and returns parsed entries.
 * Each request method sets AgreementConfig.requestPath and then calls postRequest, which reads it.
 */
package com.melrafen.fastpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.melrafen.CryptoTool;
import com.melrafen.crypto.AesUtil;
import com.melrafen.bean.BankCardInfoEntitys;
import com.melrafen.bean.BankCardInfoEntitys.BankCardInfoEntity;
import com.melrafen.json.JsonUtil;

import com.melrafen.http.HttpRequestManager;
import app.payment.AgreementConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付
 */
public class PayTask {
	/**
	 * Created with the instance, so the single shared PayTask keeps one handler for its whole
	 * life.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PayHandler(this);

	private static final String LOG_PREFIX = "PayTask ";

	/**
	 * Package-private, so code outside the package gets the single holder instance through create.
	 */
	PayTask() {}

	/**
	 * Every call returns the same instance and runs initKeys again, so the keys from the latest
	 * call replace earlier ones.
	 */
	public static PayTask create(String key, String reservedD, String signKey) {
		PayTask task = PayTaskHolder.instance;
		task.initKeys(key, reservedD, signKey);
		return task;
	}

	private void initKeys(String key, String reservedD, String signKey) {
		// reservedC is later the third argument to AesUtil.decrypt for every decrypted response,
		// so a wrong key here makes each response fail to decrypt.
		String reservedC = CryptoTool.aesDecryptStringWithBase64(
				key, "8b75098acf7dc46cb007b76c2fbc45d5cd944499b208cfe5e871aac7b781d3214d7ea512e74e568ffe251db6662f49d03e8e291e07a78b72a54d30cddda6c4270d78dd1c7f97864b5685c3b2c911cd427e0078dd66dc15e0514e33a0aed207fa6e293a11156434b569cc78e34f57c58b8d8ca1601a2a07c822388ca95e50195d76d4b5bfaf7d98b866d745d9225ae1ac4af2c30f13f4f328a681ee6e369615420aa9263b591c63bfb856fbb68c57d8452c7564e7", null);

		DebugLog.log(LOG_PREFIX + "PayTask() key loaded");
		AgreementConfig.reservedC = reservedC;
		AgreementConfig.reservedD = reservedD;
		AgreementConfig.signKey = signKey;
	}

	/**
	 * Static, so these belong to the class rather than the instance, and each initialize call
	 * overwrites the values of the previous one.
	 */
	static Activity activity;
	static Map<String, String> payParams;

	public static final int CODE_FIRST = 1001;
	public static final int CODE_SECOND = 1002;
	public static final int CODE_THIRD = 1003;

	/**
	 * Each request method must set AgreementConfig.requestPath right before postRequest, because
	 * postRequest builds the URL from it.
	 */
	public String requestDebitPortal(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/debit/portal";
		return postRequest(params);
	}

	public String requestCreditPortal(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/credit/portal";
		return postRequest(params);
	}

	public String requestSms(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/sms";
    	return postRequest(params);
	}

	public String requestPay(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/pay";
    	return postRequest(params);
	}

	public String requestSearch(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/search";
    	return postRequest(params);
	}

	public String requestBindCardPortal(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/bindcard/portal";
    	return postRequest(params);
	}

	public String requestBankCardList(Map<String, String> params, Context context) {
		AgreementConfig.requestPath = "/fast/bankcard/list";
		// Unlike the other request methods, params here go through HttpUtil.signParams with the
		// path before being sent.
		String url = "/fast/bankcard/list";
    	return postRequest((HttpUtil.signParams(context, params, url)));
	}
    
	public String requestBindCardList(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/bindcard/list";
    	return postRequest(params);
	}

	public String requestCancelBindCard(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/cancle/bindcard";
    	return postRequest(params);
	}

	public String requestChangePhone(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/changePhone";
		return postRequest(params);
	}

	public String requestRefund(Map<String, String> params) {
		AgreementConfig.requestPath = "/fast/refund";
		return postRequest(params);
	}
    
    /**
     * The URL is host plus requestPath, so initialize must run first to set the host. An
     * IOException gives the literal "error" instead of an exception, so callers must not assume
     * JSON.
     */
    private String postRequest(Map<String, String> params) {
    	String result;
        String url_address = AgreementConfig.host + AgreementConfig.requestPath;

		try {
			// Any other exception type propagates to the caller; only IOException is turned into
			// the "error" text.
			result = HttpClient.send(url_address, params, 10000,  10000);

		} catch (IOException e) {
			result = "error";
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 判断用户是否绑卡
	 */
	public List<BankCardInfoEntity> getBindCardList(Context context, Map<String, String> requestParameter) {
		DebugLog.log(LOG_PREFIX + "BindCardList() 2执行--绑卡列表查询");
		String resJson = null;
		List<BankCardInfoEntity> bankCardInfoList = null;

		try {
			String result = requestBindCardList(requestParameter);

			// An "error" result or any body without both fields throws here and is caught below.
			JSONObject queryJsonObject = new JSONObject(result);
			String encryptKey = queryJsonObject.getString("encryptkey");
			String frontData = queryJsonObject.getString("data");

			resJson = AesUtil.decrypt(frontData, encryptKey, AgreementConfig.reservedC);
			DebugLog.log(LOG_PREFIX + "BindCardList() resJson数据" + resJson);

			// Any failure, whether network, missing field, decryption or parsing, returns null; a
			// successful query can still return whatever list the parser produced.
			bankCardInfoList = JsonUtil.parseObject(resJson, BankCardInfoEntitys.class).getBind_card_list();
		} catch (Exception e) {
			e.printStackTrace();
		}

		DebugLog.log(LOG_PREFIX + "BindCardList() 2结束执行--绑卡列表查询");
		return bankCardInfoList;
	}

	/**
	 * 判断是否绑卡卡列表
	 */
	public void checkBindCardList() {
		// A network type of -1 is treated as no connection: the spinner opened by initialize is
		// closed and a tip is shown instead of sending the request.
		if (NetworkUtils.getNetworkType(activity) == -1) {
			DialogUtil.dismissProgress();
			NoNetworkTips.show(activity);
			return;
		}

		// The task reads payParams and handler from this instance, so initialize must have stored
		// the parameters first.
		HttpRequestManager.getInstance().execute(new CheckBindListTask(this));
	}

	public void initialize(Activity activity, Map<String, String> map, boolean online) {
		PayTask.activity = activity;
		payParams = map;
		// merchantId must be set before checkBindCardList, since CheckBindListTask sends it as
		// merchant_id.
		AgreementConfig.merchantId = payParams.get("merchant_id");
		// The host has to be chosen here because postRequest builds every URL from
		// AgreementConfig.host.
		AgreementConfig.host = online ? AgreementConfig.onlineHost : AgreementConfig.testHost;
		// The spinner cannot be cancelled by the user; CheckBindListTask closes it itself when the
		// check fails.
		DialogUtil.showProgress(activity, false);
		checkBindCardList();
	}

}
