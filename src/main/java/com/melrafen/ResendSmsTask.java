/*
 * Asks the server to resend the SMS code for the current order and reports the outcome to the
 * activity's handler. It posts merchant_id, order_no and version to /fast/sms, decrypts the
 * reply's data field with its encryptkey, and parses the result. A result_code of 0000 becomes
 * message 3000; any other code, and any exception, becomes 4000 with a result_msg string.
 */
package com.melrafen;

import android.os.Bundle;
import android.os.Message;

import com.melrafen.crypto.AesUtil;
import com.melrafen.json.JsonUtil;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.HttpUtil;

import app.payment.AgreementConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ResendSmsTask implements Runnable {
    final BindCheckCodeInputActivity activity;

    ResendSmsTask(BindCheckCodeInputActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Map<String,String> param = new HashMap<>();

        param.put("merchant_id", AgreementConfig.merchantId);
        param.put("order_no", activity.orderInfo.getOrderNo());
        param.put("version", AgreementConfig.apiVersion);


        DebugLog.log("BindCheckCodeInputActivity sendSms() 重发post前 " + activity.orderInfo.getOrderNo());


        try {
            // HttpUtil.post returns the reply text, so run() waits on the network and should not
            // run on the UI thread.
            String response = HttpUtil.post(activity, param, "/fast/sms");
            JSONObject jsonObject = new JSONObject(response);
            String key = jsonObject.getString("encryptkey");
            String data = jsonObject.getString("data");
            String json = AesUtil.decrypt(data, key, AgreementConfig.reservedC);
            DebugLog.log("BindCheckCodeInputActivity sendSms() 重发解密返回的数据 = " + json);
            Map<String, Object> map = JsonUtil.parseObject(json);
            Message msg = Message.obtain();
            // A reply without result_code makes this throw, which the catch turns into a 4000.
            if (map.get("result_code").equals("0000")) {
                msg.what = 3000;
            } else {
                String become = map.get("result_msg").toString();
                Bundle data1 = new Bundle();
                data1.putString("result_msg", become);
                msg.setData(data1);
                msg.what = 4000;
            }

            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // No reply, or one that cannot be read, is a failed send: 4000 with the network message.
            Message msg = activity.handler.obtainMessage(4000);
            // getData creates the Bundle when the message has none, so the text lands in the
            // message sent.
            msg.getData().putString("result_msg", "网络异常,请稍后再试");
            msg.sendToTarget();
        }
    }
}
