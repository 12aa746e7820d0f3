/*
 * Handler for the credit-card binding screen: code 1000 opens code entry, and code 2000 shows the
 * result_msg text from the message's data in a tip dialog; both close the progress dialog.
 */
package com.melrafen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class BindCreditCardHandler extends Handler {

    final BindCreditCardActivity activity;

    BindCreditCardHandler(BindCreditCardActivity activity) {
        this.activity = activity;
    }


    public void handleMessage(Message msg) {
        // 1000的跳转下一个activity
        if (msg.what == 1000) {

            Intent intent = new Intent(activity, BindCheckCodeInputActivity.class);
            // 传手机号和原来有的参数
            intent.putExtra("phone", activity.orderData.getPhone());
            // putExtras copies every extra this screen received, so the next screen gets them
            // along with phone.
            intent.putExtras(activity.extras);
            activity.startActivityForResult(intent, 1001);
            activity.progressDialog.dismiss();
            // 返回的error提示
        } else if (msg.what == 2000) {
            Bundle data = msg.getData();
            String summary = data.getString("result_msg");
            activity.showTipDialog(null, summary, null);
            activity.progressDialog.dismiss();
        }
    }
}
