/*
 * Reacts to messages on the card-list screen's handler by their what code: 2000 refreshes the card
 * list and its label, 1000 opens the payment success page, 3000 reports that the SMS went out and
 * how many sends remain, and 4000 shows the result_msg failure text. Every branch works on
 * BindCardListActivity's views and fields directly.
 */
package com.melrafen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melrafen.fastpay.DialogUtil;
import com.melrafen.util.PayResultNotifier;

class BindCardListHandler extends Handler {
    final BindCardListActivity activity;

    BindCardListHandler(BindCardListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        String summary;

        if (msg.what == 2000) {

            activity.refreshCardList();

            activity.cardText.setText(activity.getCardLabel(0, false));

        } else if (msg.what == 1000) {
            Intent intent = new Intent(activity, PaymentSuccessActivity.class);
            // 传递金额和订单号给支付成功页面
            intent.putExtra("total_fee", activity.orderInfo.getTotalFee());
            intent.putExtra("order_no", activity.orderInfo.getOrderNo());

            // Request code 1001 tags the success page's result when it comes back.
            activity.startActivityForResult(intent, 1001);
            PayResultNotifier.send(activity, "支付成功");
            DialogUtil.dismissProgress();

        } else if (msg.what == 3000) {//发送验证码成功
            Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();
            // Three sends are allowed in all: with sendCount 1 this reads 2.
            Toast.makeText(activity, "您还可发送短信" + (3 - activity.sendCount) + "次", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 4000) {
            Bundle data = msg.getData();
            summary = data.getString("result_msg");

            // 显示失败信息
            DialogUtil.showHintDialog(activity, null, summary);
            DialogUtil.dismissProgress();
            activity.codeInput.setText("");
            // After a failure the entered code is cleared and the pay button stops taking clicks.
            activity.payButton.setClickable(false);
        }
    }
}
