/*
 * Gathers the credit-card bind form into the activity's order and a request map, checks it, and
 * queues the bind request. onClick copies the typed values into orderData and rebuilds
 * activity.paramMap from orderData and config values. It stops on an unticked agreement box, an
 * empty owner, ID, card or phone field, or no network. Otherwise it shows a spinner and hands a
 * BindCreditCardTask to HttpRequestManager. The task reads activity.paramMap, so the map is stored
 * on the activity before the task is queued.
 */
package com.melrafen;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.CardNoValidator;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.NetworkUtils;
import com.melrafen.fastpay.NoNetworkTips;

import app.payment.AgreementConfig;
import com.melrafen.http.HttpRequestManager;

import java.util.HashMap;

class BindCreditCardClickListener implements View.OnClickListener {
	final BindCreditCardActivity activity;

	BindCreditCardClickListener(BindCreditCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.orderData.setOwner(this.activity.nameInput.getText()
				.toString());
		this.activity.orderData.setCertNo(this.activity.idNumberInput.getText()
				.toString());
		// The card number comes from the activity's cardNumber field, not from a text box on this
		// form.
		this.activity.orderData.setCardNo(this.activity.cardNumber);
		this.activity.orderData.setPhone(this.activity.phoneInput.getText()
				.toString());
		String strCvv = this.activity.cvvInput.getText().toString();
		String strExpireTime = this.activity.expiryInput.getText().toString();
		// A fresh map is built on each click, so no key from an earlier attempt carries over.
		this.activity.paramMap = new HashMap();

		this.activity.paramMap.put("merchant_id", this.activity.orderData.getMerchantId());
		this.activity.paramMap.put("card_no", this.activity.orderData.getCardNo());
		this.activity.paramMap.put("owner", this.activity.orderData.getOwner());
		this.activity.paramMap.put("cert_type", "01");
		this.activity.paramMap.put("cert_no", this.activity.orderData.getCertNo());
		this.activity.paramMap.put("phone", this.activity.orderData.getPhone());
		this.activity.paramMap.put("cvv2", strCvv);
		this.activity.paramMap.put("validthru", strExpireTime);
		this.activity.paramMap.put("order_no", this.activity.orderData.getOrderNo());
		this.activity.paramMap.put("transtime", this.activity.orderData.getTransTime());
		this.activity.paramMap.put("currency", this.activity.orderData.getCurrency());
		// The fee is sent in AssetImages.formatFee form, while the other order fields are copied
		// unchanged.
		this.activity.paramMap.put("total_fee",
				AssetImages.formatFee(this.activity.orderData.getTotalFee()));
		this.activity.paramMap.put("title", this.activity.orderData.getTitle());
		this.activity.paramMap.put("body", this.activity.orderData.getBody());

		DebugLog.log("BindCreditCardActivity onClick() Title: "
				+ this.activity.orderData.getTitle() + " Body: "
				+ this.activity.orderData.getBody());

		this.activity.paramMap.put("member_id", this.activity.orderData.getMemberId());
		this.activity.paramMap.put("terminal_type",
				this.activity.orderData.getTerminalType());
		this.activity.paramMap.put("terminal_info",
				this.activity.orderData.getTerminalInfo());
		this.activity.paramMap.put("member_ip", this.activity.orderData.getMemberIp());
		this.activity.paramMap.put("seller_email",
				this.activity.orderData.getSellerEmail());
		this.activity.paramMap.put("notify_url", this.activity.orderData.getNotifyUrl());
		this.activity.paramMap.put("version", AgreementConfig.sdkVersion);
		// Each click generates a new token_id, even when the checks below stop the request.
		this.activity.paramMap.put("token_id", AssetImages.generateTokenId());
		this.activity.paramMap.put("sign_type", AgreementConfig.signType);

		// Checks run in order: agreement first, then the four required fields. cvv2 and validthru
		// are not checked for emptiness here.
		if (!this.activity.agreeCheckBox.isChecked()) {
			Toast.makeText(this.activity, "请确认同意《支付协议》", Toast.LENGTH_LONG).show();
			return;
		} else {
			if ((CardNoValidator.isEmpty(this.activity.orderData.getOwner()))
					|| (CardNoValidator.isEmpty(this.activity.orderData.getCertNo()))
					|| (CardNoValidator.isEmpty(this.activity.orderData.getCardNo()))
					|| (CardNoValidator.isEmpty(this.activity.orderData.getPhone()))) {
				Toast.makeText(this.activity, "请完整输入上方信息", Toast.LENGTH_LONG).show();
				return;
			}
			// The spinner is shown before the network check, so the no-network branch has to close
			// it again through dismissProgress. setCanceledOnTouchOutside(false) keeps a stray tap
			// from hiding it while the request runs.
			this.activity.progressDialog = new ProgressDialog(this.activity);
			this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.activity.progressDialog.setMessage("请稍等...");
			this.activity.progressDialog.setIndeterminate(true);
			this.activity.progressDialog.setCanceledOnTouchOutside(false);
			this.activity.progressDialog.show();
			// A network type of -1 is handled as no connection: the dialog is closed and the
			// no-network tips are shown instead of posting.
			if (NetworkUtils.getNetworkType(this.activity) == -1) {
				this.activity.dismissProgress();
				NoNetworkTips.show(this.activity);
				return;
			}
			HttpRequestManager.getInstance().execute(new BindCreditCardTask(this));
		}
	}
}
