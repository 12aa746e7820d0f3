package com.melrafen.fastpay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.melrafen.BindCardListActivity;
import com.melrafen.CardNoCheckActivity;
import com.melrafen.bean.BankCardInfoEntitys;
import com.melrafen.bean.SerializableMap;
import com.melrafen.json.JsonUtil;

import java.util.List;

/**
 * Receives the bound-card list from CheckBindListTask (message 100, "resJson") and opens the
 * first pay screen: the bound cards when there are any, else the card number screen. Both get
 * the order under "map", and their result comes back to PayTask.activity. 1000 (the list could
 * not be had) shows the network toast.
 */
class PayHandler extends Handler {
	final PayTask payTask;

	PayHandler(PayTask payTask) {
		super(Looper.getMainLooper());
		this.payTask = payTask;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			String resJson = msg.getData().getString("resJson");
			BankCardInfoEntitys cards = JsonUtil.parseObject(resJson, BankCardInfoEntitys.class);
			List<BankCardInfoEntitys.BankCardInfoEntity> list = cards == null ? null : cards.getBind_card_list();
			Intent intent = new Intent(PayTask.activity,
					list == null || list.isEmpty() ? CardNoCheckActivity.class : BindCardListActivity.class);
			intent.putExtra("str_resJson", resJson);
			SerializableMap map = new SerializableMap();
			map.setMap(PayTask.payParams);
			intent.putExtra("map", map);
			PayTask.activity.startActivityForResult(intent, PayTask.CODE_FIRST);
			DialogUtil.dismissProgress();
		} else if (msg.what == 1000) {
			Toast.makeText(PayTask.activity, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
