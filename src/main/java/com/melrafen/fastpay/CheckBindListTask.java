package com.melrafen.fastpay;

import android.os.Bundle;
import android.os.Message;

import com.melrafen.crypto.AesUtil;

import app.payment.AgreementConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs off the main thread. It reports through the handler and closes the spinner itself on
 * failure.
 */
class CheckBindListTask implements Runnable {

    private final PayTask payTask;

    CheckBindListTask(PayTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public void run() {
        String resJson = null;
        Map<String, String> map = new HashMap<String, String>();

        map.put("merchant_id", AgreementConfig.merchantId);
        // These values come from initialize, so that call must come first.
        map.put("member_id", payTask.payParams.get("member_id"));
        map.put("sign_type", payTask.payParams.get("sign_type"));
        map.put("version", AgreementConfig.sdkVersion);
        DebugLog.log("PayTask checkBindListInfo() map = "
                + map);

        try {
            String result = HttpUtil.post(
                    payTask.activity, map,
                    "/fast/bindcard/list");

            JSONObject queryJsonObject = new JSONObject(result);
            String encryptKey = queryJsonObject.getString("encryptkey");
            String frontData = queryJsonObject.getString("data");
            DebugLog.log("PayTask" + " checkBindListInfo() response未解密 = \n" + result);

            resJson = AesUtil.decrypt(frontData, encryptKey, AgreementConfig.reservedC);
            DebugLog.log("PayTask" + " checkBindListInfo() resJson = "
                    + resJson);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-null body is sent to the handler as message 100 under "resJson". Any earlier
        // failure leaves the body null, closes the spinner and sends 1000 for the network toast.
        if (resJson != null) {
            Bundle codeData = new Bundle();
            codeData.putString("resJson", resJson);
            Message codeMessage = new Message();
            codeMessage.setData(codeData);
            codeMessage.what = 100;
            payTask.handler.sendMessage(codeMessage);
        } else {
            DialogUtil.dismissProgress();
            payTask.handler.sendEmptyMessage(1000);
        }

    }
}
