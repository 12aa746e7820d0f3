/*
 * Fills the card-list screen's data from the "str_resJson" intent extra. It parses the extra into
 * the static bindCardList, then copies each card's fields into the activity's parallel arrays at
 * the same index. The adapter and the click listener read those arrays by position. Sending 2000
 * tells the handler that the data is ready.
 */
package com.melrafen;

import android.os.Message;

import com.melrafen.bean.BankCardInfoEntitys;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.json.JsonUtil;

class BindCardListLoader implements Runnable {
	
	final BindCardListActivity activity;
	
	BindCardListLoader(BindCardListActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		String str_resJson = activity.getIntent().getStringExtra("str_resJson");
		DebugLog.log("BindCardListActivity initData() resJson = "+str_resJson);
		// When the extra is "error", the list and arrays are left as they were, and the loop below
		// reads whatever bindCardList already holds.
		if (!str_resJson.equals("error")) {
			BindCardListActivity.bindCardList = JsonUtil
					.parseObject(str_resJson, BankCardInfoEntitys.class)
					.getBind_card_list();
			DebugLog.log("BindCardListActivity initData() bind_card_list = "
					+ BindCardListActivity.bindCardList);
			// All five arrays are sized to the list, so index i refers to the same card in each of
			// them.
			activity.cardTypes = new String[BindCardListActivity.bindCardList.size()];
			activity.cardLasts = new String[BindCardListActivity.bindCardList.size()];
			activity.phones = new String[BindCardListActivity.bindCardList.size()];
			activity.bankNames = new String[BindCardListActivity.bindCardList.size()];
			activity.bindIds = new String[BindCardListActivity.bindCardList.size()];
		}

		for (int i = 0; i < BindCardListActivity.bindCardList.size(); i++) {
			DebugLog.log("BindCardListActivity initData() "
					+ BindCardListActivity.bindCardList.get(i).bank_name);
			DebugLog.log("BindCardListActivity initData() bind_card_list.size() = "
					+ BindCardListActivity.bindCardList.size());
			activity.bankNames[i] = BindCardListActivity.bindCardList.get(i).bank_name;
			activity.cardLasts[i] = BindCardListActivity.bindCardList.get(i).card_last;
			activity.bindIds[i] = BindCardListActivity.bindCardList.get(i).bind_id;
			// Type "0" is labelled as a debit card and "1" as a credit card; any other value
			// leaves cardTypes[i] null.
			if (BindCardListActivity.bindCardList.get(i).bank_card_type.equals("0")) {
				activity.cardTypes[i] = "储蓄卡";
			} else if (BindCardListActivity.bindCardList.get(i).bank_card_type.equals("1")) {
				activity.cardTypes[i] = "信用卡";
			}
			activity.phones[i] = BindCardListActivity.bindCardList.get(i).phone;
		}
		Message msg = Message.obtain();
		// 2000 marks the card data as loaded for the activity's handler.
		msg.what = 2000;
		activity.handler.sendMessage(msg);
	}
}
