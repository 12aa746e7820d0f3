/*
 * Collects the debit-card bind form into the activity's payOrder and extraParams map, validates it
 * and queues the bind request. It copies the typed name, ID and phone, plus the stored card
 * number, and rebuilds extraParams. It stops on an unticked agreement, an empty required field or
 * no network. Otherwise it shows DialogUtil's progress dialog and executes a BindDebitCardTask,
 * which posts extraParams. No CVV or expiry date is collected, and the version sent is
 * AgreementConfig.debitSdkVersion.
 */
package com.melrafen;

import android.view.View;
import android.widget.Toast;

import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.CardNoValidator;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.NetworkUtils;
import com.melrafen.fastpay.NoNetworkTips;

import app.payment.AgreementConfig;
import com.melrafen.http.HttpRequestManager;

import java.util.HashMap;

class BindDebitCardClickListener implements View.OnClickListener {
	final BindDebitCardActivity activity;

	BindDebitCardClickListener(BindDebitCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.payOrder.setOwner(this.activity.holderNameInput.getText().toString());
		this.activity.payOrder.setCertNo(this.activity.idCardInput.getText().toString());
		this.activity.payOrder.setCardNo(this.activity.cardNo);
		this.activity.payOrder.setPhone(this.activity.phoneInput.getText().toString());
		// The map is replaced on every click, so the task always posts the values from the latest
		// click.
		this.activity.extraParams = new HashMap();
		this.activity.extraParams.put("merchant_id",this.activity.payOrder.getMerchantId());
		this.activity.extraParams.put("card_no",this.activity.payOrder.getCardNo());
		this.activity.extraParams.put("owner",this.activity.payOrder.getOwner());
		this.activity.extraParams.put("cert_type", "01");
		this.activity.extraParams.put("cert_no",this.activity.payOrder.getCertNo());
		this.activity.extraParams.put("phone",this.activity.payOrder.getPhone());
		this.activity.extraParams.put("order_no",this.activity.payOrder.getOrderNo());
		this.activity.extraParams.put("transtime",this.activity.payOrder.getTransTime());
		this.activity.extraParams.put("currency",this.activity.payOrder.getCurrency());
		// The fee is sent in AssetImages.formatFee form, while the other order fields go in
		// unchanged.
		this.activity.extraParams.put("total_fee",AssetImages.formatFee(this.activity.payOrder.getTotalFee()));
		this.activity.extraParams.put("title",this.activity.payOrder.getTitle());
		this.activity.extraParams.put("body",this.activity.payOrder.getBody());
		
		DebugLog.log("BindDebitCardActivity onClick() Title:"
						+ this.activity.payOrder.getTitle() + ",Body:"
						+ this.activity.payOrder.getBody());

		this.activity.extraParams.put("member_id",this.activity.payOrder.getMemberId());
		this.activity.extraParams.put("terminal_type",this.activity.payOrder.getTerminalType());
		this.activity.extraParams.put("terminal_info", this.activity.payOrder.getTerminalInfo());
		this.activity.extraParams.put("member_ip", this.activity.payOrder.getMemberIp());
		this.activity.extraParams.put("seller_email",this.activity.payOrder.getSellerEmail());
		this.activity.extraParams.put("notify_url",this.activity.payOrder.getNotifyUrl());
		this.activity.extraParams.put("version", AgreementConfig.debitSdkVersion);
		// A new token_id is created on every click, including clicks that the checks below reject.
		this.activity.extraParams.put("token_id", AssetImages.generateTokenId());
		this.activity.extraParams.put("sign_type", AgreementConfig.signType);

		if (!this.activity.agreeCheckBox.isChecked()) {
			Toast.makeText(this.activity, "请确认同意《支付协议》", Toast.LENGTH_LONG).show();
			return;
		} else {
			// Only owner, ID number, card number and phone are required. If any one is empty, the
			// fill-in toast is shown and nothing is sent.
			if ((CardNoValidator.isEmpty(this.activity.payOrder.getOwner()))|| 
				(CardNoValidator.isEmpty(this.activity.payOrder.getCertNo()))|| 
				(CardNoValidator.isEmpty(this.activity.payOrder.getCardNo()))|| 
				(CardNoValidator.isEmpty(this.activity.payOrder.getPhone()))) {
				Toast.makeText(this.activity, "请完整输入上方信息", Toast.LENGTH_LONG).show();
				return;
			}
			// The progress dialog opens before the network check, so the no-network branch has to
			// dismiss it itself.
			DialogUtil.showProgress(this.activity, false);
			// A value of -1 from getNetworkType is handled as no connection.
			if (NetworkUtils.getNetworkType(this.activity) == -1) {
				DialogUtil.dismissProgress();
				NoNetworkTips.show(this.activity);
				return;
			}
			HttpRequestManager.getInstance().execute(new BindDebitCardTask(this));
		}
	}
}
