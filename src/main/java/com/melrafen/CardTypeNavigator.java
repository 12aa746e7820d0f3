/*
 * Runs on the UI thread after a card-type query and opens the bind screen that fits the card. It
 * reads the activity's extraParams filled by CardTypeQueryTask and picks the debit or credit
 * activity from bank_card_type. It passes on the card type, bank name, space-free card number,
 * merchant name and the activity's own extras, starts the activity for request code 1001, and then
 * closes the progress dialog.
 */
package com.melrafen;

import android.content.Intent;

import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;

class CardTypeNavigator implements Runnable {
	final CardTypeQueryTask task;

	CardTypeNavigator(CardTypeQueryTask task) {
		this.task = task;
	}

	public void run() {
		Intent localIntent = new Intent();

		if (this.task.activity.extraParams.containsKey("bank_card_type")) {
			// "0" opens the debit screen and "1" opens the credit screen. Any other value has no
			// bind screen, so the card is refused in the hint dialog and nothing is started.
			if (this.task.activity.extraParams.get("bank_card_type").equals("0")) {
				localIntent.setClass(this.task.activity, BindDebitCardActivity.class);
			} else if (this.task.activity.extraParams.get("bank_card_type").equals("1")) {
				localIntent.setClass(this.task.activity, BindCreditCardActivity.class);
			} else {
				DialogUtil.dismissProgress();
				DialogUtil.showHintDialog(this.task.activity, null, "暂不支持该银行卡");
				return;
			}
			DebugLog.log("CardNoCheckActivity checkCardType() 1getStringExtra:card_no"+ localIntent.getStringExtra("card_no"));
			localIntent.putExtra("bank_card_type",(String) this.task.activity.extraParams.get("bank_card_type"));
			localIntent.putExtra("bank_name",(String) this.task.activity.extraParams.get("bank_name"));
			// replaceAll("\\s*", "") strips every whitespace character, so "6222 0212 34" is sent
			// as "6222021234".
			localIntent.putExtra("card_no",this.task.activity.cardNoInput.getText().toString()
					.replaceAll("\\s*", ""));
			DebugLog.log("CardNoCheckActivity checkCardType() EditText :card_no"+ this.task.activity.cardNoInput.getText().toString().replaceAll("\\s*", ""));
			// The merchant name is taken from the order map's "title" value.
			localIntent.putExtra("merchant_name",this.task.activity.orderMap.get("title"));
			DebugLog.log("CardNoCheckActivity checkCardType() 2getStringExtra:card_no"+ localIntent.getStringExtra("card_no"));
			localIntent.putExtras(this.task.activity.extras);
			DebugLog.log("CardNoCheckActivity checkCardType() getStringExtra:card_no"+ localIntent.getStringExtra("card_no"));
			// The progress dialog is closed only after startActivityForResult has been called.
			this.task.activity.startActivityForResult(localIntent,1001);
			DialogUtil.dismissProgress();
		}
	}
}
