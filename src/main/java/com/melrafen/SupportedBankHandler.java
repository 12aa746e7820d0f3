package com.melrafen;

import android.os.Handler;
import android.os.Message;

import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;

/**
 * 200 parses bankListReply and builds the layout. 300 closes the dialog and asks the user to leave
 * the page and come back.
 */
class SupportedBankHandler extends Handler {
	final SupportedBankListActivity activity;

	SupportedBankHandler(SupportedBankListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			this.activity.parseBankList(this.activity.bankListReply);
			// msg.obj must be a Boolean. BankListFetchTask always sets it to its showDialog flag.
			this.activity.buildLayout((Boolean)msg.obj);
			return;
		} else if (msg.what == 300) {
			DialogUtil.dismissProgress();
			DebugLog.log("SupportedBankListActivity handleMessage() 获取银行列表数据异常");
			this.activity
					.showConfirmDialog("提示",
							"发生未知错误，请点击“确定”按钮退出当前页面，重新进入。");
			return;
		}
	}
}
