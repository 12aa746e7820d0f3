/*
 * Handles a tap in the bound-card list: it makes that card the selection, shows its label and bank
 * icon, closes the chooser dialog, and resets the SMS countdown and send count for the new card.
 */
package com.melrafen;

import android.view.View;
import android.widget.AdapterView;

import com.melrafen.fastpay.AssetImages;

class BindCardItemClickListener implements AdapterView.OnItemClickListener {
	final BindCardListActivity activity;

	BindCardItemClickListener(BindCardListActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// List positions run one ahead of card indexes, so tapping position 1 selects card 0 in
		// bankNames and the other parallel arrays.
		activity.selectedIndex = position - 1;
		activity.cardText.setText(activity.getCardLabel(position - 1, false));
		activity.bankIcon.setImageDrawable(AssetImages.loadBankIcon(activity, activity.bankNames[activity.selectedIndex]));

		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}

		// Cancels any running countdown, so the resend button can be used for the new card at
		// once.
		activity.countDownTimer.cancel();
		activity.resendButton.setClickable(true);
		activity.resendButton.setText("获取验证码");
		// Resetting sendCount restarts the count of codes sent.
		activity.sendCount = 0;
	}
}
