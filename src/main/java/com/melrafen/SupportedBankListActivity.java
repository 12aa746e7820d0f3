/*
 * Screen that fetches bank names for a card type and lists them under debit and credit tabs.
 * onCreate starts loadBankList for debit cards, which checks the network and hands a
 * BankListFetchTask to HttpRequestManager; parseBankList turns a reply into bankNames, and
 * buildLayout builds the whole view tree in code on the first pass and only refreshes
 * SupportedBankAdapter after that. Tapping a tab recolours both tabs and reloads for that type,
 * the tab colour marking the selection. onStop clears queued handler messages and the confirm
 * dialog.
 */
package com.melrafen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.CardNoValidator;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.NetworkUtils;
import com.melrafen.fastpay.NoNetworkTips;
import com.melrafen.fastpay.ScreenUtils;

import app.payment.AgreementConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.melrafen.http.HttpRequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportedBankListActivity extends BaseActivity implements View.OnClickListener {
	String bankListReply = null;
	// 储存银行列表数据
	String[] bankNames = null;
	// 银行列表适配器
	private SupportedBankAdapter bankAdapter = null;
	// 确认对话框
	private AlertDialog confirmDialog = null;
	// 确定按钮
	private TextView confirmButton = null;
	// 返回按钮
	private ImageView backButton;
	// 信用卡标签头
	private TextView creditCardTab;
	// 储蓄卡标签头
	private TextView bankCardTab;
	// 显示内容整体的宽度
	int screenWidth;
	// 消息Handler
	@SuppressLint("HandlerLeak")
	Handler handler = new SupportedBankHandler(this);

	// dp 转换为 px
	public static int dipToPx(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 0.75 dp at density 3 is 2.25 + 0.5 = 2.75, cast to 2; 50 dp
		// at density 1.5 is 75.
		return (int) (dip * scale + 0.5f);
	}

	// 加载银行信息 type: 卡类型 isFirst: 是否首次加载
	private void loadBankList(int type, boolean isFirst) {
		// Shown before the network check, so each path out must close it: the no-network branch
		// here, parseBankList after a reply, and onPause.
		DialogUtil.showProgress(this, false);
		// 监测网络状态
		if (NetworkUtils.getNetworkType(this) == -1) {
			NoNetworkTips.show(this);
			DialogUtil.dismissProgress();
			// On the first load no layout exists yet, so the screen closes; on a tab switch it
			// stays with the old list.
			if (isFirst)
				finish();
			return;
		}
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("merchant_id", AgreementConfig.merchantId);
		paramMap.put("sign_type", "RSA");
		// product_id is fixed; dc_type is 0 from onCreate and the debit tab, 1 from the credit
		// tab.
		paramMap.put("product_id", "101030");
		paramMap.put("dc_type", String.valueOf(type));
		DebugLog.log("SupportedBankListActivity getBankInfo() parMap = " + paramMap.toString());
		HttpRequestManager.getInstance().execute(new BankListFetchTask(this, paramMap, isFirst));
	}

	// 解析银行列表
	void parseBankList(String data) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(data);
			// Only result_code 0000 with a non-empty bank_list replaces bankNames; other replies
			// leave it as it was.
			if (jsonObject.optString("result_code").equals("0000")) {
				String bankListString = jsonObject.optString("bank_list");
				if (CardNoValidator.isNotEmpty(bankListString)) {
					JSONArray bankListArray = new JSONArray(bankListString);
					bankNames = new String[bankListArray.length()];
					for (int i = 0; i < bankListArray.length(); i++) {
						// Each element is read back as a string and parsed as its own object,
						// keeping only bank_name, so bankNames follows the server's order; a
						// JSONException part-way leaves the remaining slots of the new array null.
						String bankString = bankListArray.get(i).toString();
						JSONObject bankObject = new JSONObject(bankString);
						String name = bankObject.get("bank_name").toString();
						bankNames[i] = name;
					}
					DebugLog.log("SupportedBankListActivity parseJsonData() 解析银行信息完成");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after success, a non-0000 reply or a JSON error alike, so the dialog from
		// loadBankList closes in each of these cases.
		DialogUtil.dismissProgress();
	}

	// 显示提示信息对话框
	void showConfirmDialog(String title, String message) {
		// 仅当第一次创建Dialog的时候使用
		if (confirmDialog == null) {
			// 外层Layout
			LinearLayout layout = new LinearLayout(this);
			// Built once: while confirmDialog is non-null, later calls return without showing the
			// new title or message.
			layout.setOrientation(LinearLayout.VERTICAL);
			// 标题
			TextView titleView = new TextView(this);
			// titleParams fill the parent both ways and are reused for the message view.
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			titleView.setLayoutParams(titleParams);
			titleView.setText(title);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(15);
			titleView.setPadding(dipToPx(this, 10), dipToPx(this, 20), dipToPx(this, 10), dipToPx(this, 20));
			layout.setGravity(Gravity.CENTER_VERTICAL);
			// 分割线
			TextView horizontalLine = new TextView(this);
			// 10 dp narrower than screenWidth, which stays 0 until buildLayout's first pass sets
			// it.
			horizontalLine.setWidth(screenWidth - dipToPx(this, 10));
			horizontalLine.setHeight(dipToPx(this, 0.75f));
			horizontalLine.setBackgroundColor(Color.parseColor("#D1D3D5"));
			// A null title drops both the title and its divider, giving a message-only dialog.
			if (title != null) {
				layout.addView(titleView);
				layout.addView(horizontalLine);
			}
			// 信息
			TextView messageView = new TextView(this);
			messageView.setLayoutParams(titleParams);
			messageView.setText(message);
			messageView.setTextSize(13);
			messageView.setPadding(dipToPx(this, 10), dipToPx(this, 10), dipToPx(this, 10), dipToPx(this, 10));
			layout.addView(messageView);
			layout.setGravity(Gravity.CENTER_VERTICAL);

			// 确定按钮
			confirmButton = new TextView(this);
			LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, dipToPx(this, 50));
			confirmButton.setText("确定");
			confirmButton.setLayoutParams(okButtonParams);
			confirmButton.setTextSize(17);
			confirmButton.setTextColor(Color.WHITE);
			confirmButton.setBackgroundColor(Color.parseColor("#398DEE"));
			confirmButton.setGravity(Gravity.CENTER);
			confirmButton.setOnClickListener(this);
			layout.addView(confirmButton);

			// Not cancelable, so back does not close it; the confirm button's click in onClick
			// dismisses it and finishes the screen.
			confirmDialog = new AlertDialog.Builder(this).setView(layout).setCancelable(false).show();
		}
	}

	// 删除对话框
	private void dismissConfirmDialog() {
		if (confirmDialog != null) {
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			// Nulling the field lets the next showConfirmDialog build a fresh dialog with new
			// text.
			confirmDialog = null;
		}
	}

	// 根据银行的名称获得银行图标
	final Drawable getBankIcon(String bank) {
		// unknown.png stays for a null name, a name not listed, or "?".
		String fileName = "unknown.png";
		InputStream inputStream = null;
		try {
			if (bank != null) {
				switch (bank) {
					case "北京银行":
						fileName = "bank_bj.png";
						break;
					case "广发银行":
						fileName = "bank_gf.png";
						break;
					case "光大银行":
						fileName = "bank_gd.png";
						break;
					case "工商银行":
						fileName = "bank_gs.png";
						break;
					case "华夏银行":
						fileName = "bank_hx.png";
						break;
					case "交通银行":
						fileName = "bank_jt.png";
						break;
					case "建设银行":
						fileName = "bank_js.png";
						break;
					case "民生银行":
						fileName = "bank_ms.png";
						break;
					case "农业银行":
						fileName = "bank_ny.png";
						break;
					case "平安银行":
						fileName = "bank_pa.png";
						break;
					case "浦发银行":
						fileName = "bank_pf.png";
						break;
					case "上海银行":
						fileName = "bank_sh.png";
						break;
					case "兴业银行":
						fileName = "bank_xy.png";
						break;
					case "邮政储蓄":
						fileName = "bank_yz.png";
						break;
					case "招商银行":
						fileName = "bank_zs.png";
						break;
					case "中国银行":
						fileName = "bank_zg.png";
						break;
					case "中信银行":
						fileName = "bank_zx.png";
						break;
					case "?":
						fileName = "unknown.png";
						break;
				}
			}
			// Assets are opened by file name, so each case needs a matching file in the app's
			// assets.
			inputStream = this.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		// With null Resources the drawable keeps the bitmap's own density instead of the
		// display's.
		Drawable icon = new BitmapDrawable(null, bitmap);
		return icon;
	}

	// 创建页脚提示文字
	public TextView createHintView() {
		TextView hintView = new TextView(this);
		hintView.setTextColor(Color.parseColor("#919395"));
		hintView.setTextSize(8);
		return hintView;
	}

	// 重写布局
	void buildLayout(boolean isFirst) {
		// Later calls only notify the adapter, so a first call with isFirst true must come before
		// any other.
		if(!isFirst){
			// 第一次以外就更新Adapter
			bankAdapter.notifyDataSetChanged();
		}else{
			// Width in px, read once; the tab widths and gap margins below are fractions of it.
			screenWidth = ScreenUtils.getScreenSize(this).x;
			// 内容显示整体
			LinearLayout content = new LinearLayout(this);
			content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			content.setOrientation(LinearLayout.VERTICAL);
			content.setBackgroundColor(Color.parseColor("#F1F3F5"));
	
			// 头布局
			LinearLayout headHorizontalLayout = new LinearLayout(this);
			headHorizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(this, 50)));
			headHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			headHorizontalLayout.setBackgroundColor(Color.parseColor("#323236"));
			headHorizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
			backButton = new ImageView(this);
			backButton.setPadding(dipToPx(this, 14), 0, dipToPx(this, 7), 0);
			LayoutParams par = new AbsListView.LayoutParams(dipToPx(this, 50), dipToPx(this, 50));
			backButton.setLayoutParams(par);
			Drawable backImage = AssetImages.loadAsset(this, "backArrow.png");
			backButton.setImageDrawable(backImage);
			backButton.setOnClickListener(this);
	
			LinearLayout.LayoutParams headTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView headViewText = new TextView(this);
			headViewText.setLayoutParams(headTextParams);
			headViewText.setText("融宝收银台");
			headViewText.setTextSize(20);
			headViewText.setTextColor(Color.WHITE);
			headViewText.setHeight(dipToPx(this, 50));
			// 为了处理居中对齐的问题，这里填上与back_button一样的Padding
			headViewText.setPadding(0, 0, dipToPx(this, 50), 0);
			headViewText.setGravity(Gravity.CENTER);
	
			headHorizontalLayout.addView(backButton);
			headHorizontalLayout.addView(headViewText);
	
			content.addView(headHorizontalLayout);
	
			// 卡类型选择栏
			LinearLayout cardSelectBar = new LinearLayout(this);
			cardSelectBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(this, 50)));
			cardSelectBar.setOrientation(LinearLayout.HORIZONTAL);
			cardSelectBar.setGravity(Gravity.CENTER);
			cardSelectBar.setBackgroundColor(Color.WHITE);
			// 储蓄卡
			bankCardTab = new TextView(this);
			// Each tab takes 2/5 of the width and the gap 1/20 on each side: at 1080 px, tabs of
			// 432 and margins of 54, leaving 108 minus the 1 dp gap.
			LinearLayout.LayoutParams bankCardParams = new LinearLayout.LayoutParams(2 * screenWidth / 5,
					dipToPx(this, 60));
			bankCardTab.setLayoutParams(bankCardParams);
			bankCardTab.setGravity(Gravity.CENTER);
			bankCardTab.setText("储蓄卡");
			bankCardTab.setTextSize(14);
			// The debit tab starts in the selected colour, matching loadBankList(0, true) in
			// onCreate; onClick reads this colour to know the selection.
			bankCardTab.setTextColor(Color.parseColor("#3E85D3"));
			bankCardTab.setOnClickListener(this);
			// 分隔gap
			TextView tabGap = new TextView(this);
			LinearLayout.LayoutParams tabGapParams = new LinearLayout.LayoutParams(dipToPx(this, 1), dipToPx(this, 30));
			tabGapParams.setMargins(screenWidth / 20, 0, screenWidth / 20, 0);
			tabGap.setLayoutParams(tabGapParams);
			tabGap.setGravity(Gravity.CENTER);
			tabGap.setBackgroundColor(Color.parseColor("#D3D5D7"));
			// 信用卡
			creditCardTab = new TextView(this);
			LinearLayout.LayoutParams creditCardParams = new LinearLayout.LayoutParams(2 * screenWidth / 5,
					dipToPx(this, 60));
			creditCardTab.setLayoutParams(creditCardParams);
			creditCardTab.setGravity(Gravity.CENTER);
			creditCardTab.setOnClickListener(this);
			creditCardTab.setText("信用卡");
			creditCardTab.setTextSize(14);
			creditCardTab.setTextColor(Color.GRAY);
	
			cardSelectBar.addView(bankCardTab);
			cardSelectBar.addView(tabGap);
			cardSelectBar.addView(creditCardTab);
	
			content.addView(cardSelectBar);
	
			// 横线
			TextView horizontalLine = new TextView(this);
			horizontalLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(this, 1)));
			horizontalLine.setBackgroundColor(Color.parseColor("#D3D5D7"));
			content.addView(horizontalLine);
	
			// 支持银行列表
			ListView bankListView = new ListView(this);
	
			bankAdapter = new SupportedBankAdapter(this);
			// Footer View
			RelativeLayout footViewRelativeLayout = new RelativeLayout(this);
			// Footer 100 dp tall; its three hint lines stack upward from the bottom through
			// RelativeLayout rules.
			footViewRelativeLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,
					dipToPx(this, 2 * 50)));
			// 文字1
			final int SUPPORT_BANK2_ID = 200;
			TextView footTextView1 = createHintView();
			footTextView1.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams hintParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			hintParams1.addRule(RelativeLayout.ABOVE, SUPPORT_BANK2_ID);
			hintParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			footTextView1.setText("融宝支付是央行颁发支付牌照的第三方支付公司。");
			footViewRelativeLayout.addView(footTextView1, hintParams1);
			// 文字2
			final int SUPPORT_BANK3_ID = 300;
			TextView footTextView2 = createHintView();
			footTextView2.setId(SUPPORT_BANK2_ID);
			RelativeLayout.LayoutParams hintParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			footTextView2.setGravity(Gravity.CENTER_HORIZONTAL);
			hintParams2.addRule(RelativeLayout.ABOVE, SUPPORT_BANK3_ID);
			hintParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			footTextView2.setText("融宝收银台通过短信验证码、指纹收集等多重手段确保支付安全。");
			footViewRelativeLayout.addView(footTextView2, hintParams2);
			// 文字3
			TextView footTextView3 = createHintView();
			footTextView3.setId(SUPPORT_BANK3_ID);
			RelativeLayout.LayoutParams hintParams3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			hintParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			hintParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			footTextView3.setGravity(Gravity.CENTER_HORIZONTAL);
			footTextView3.setText("Copyright©2015融宝支付");
			footTextView3.setPadding(0,0,0,dipToPx(this,5));
			footViewRelativeLayout.addView(footTextView3, hintParams3);
			// The footer is added before setAdapter, since older Android releases reject
			// addFooterView after an adapter is set.
			bankListView.addFooterView(footViewRelativeLayout);
			// 添加Adapter
			bankListView.setAdapter(bankAdapter);
			content.addView(bankListView);
			// The screen has no content view until this runs on the first pass.
			setContentView(content);
		}
	}

	// 响应事件
	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == bankCardTab) {
			// A tap on the tab already in #3E85D3 does nothing, so no repeat request goes out.
			if (bankCardTab.getCurrentTextColor() != Color.parseColor("#3E85D3")) {
				creditCardTab.setTextColor(Color.GRAY);
				bankCardTab.setTextColor(Color.parseColor("#3E85D3"));
				// isFirst false keeps the screen open if the network check fails.
				loadBankList(0, false);
			}
		} else if (view == creditCardTab) {
			if (creditCardTab.getCurrentTextColor() != Color.parseColor("#3E85D3")) {
				bankCardTab.setTextColor(Color.GRAY);
				creditCardTab.setTextColor(Color.parseColor("#3E85D3"));
				loadBankList(1, false);
			}
		} else if (view == confirmButton) {
			// confirmButton exists only once showConfirmDialog has built the dialog.
			confirmDialog.dismiss();
			finish();
		}
	}

	// 创建Activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with debit cards, type 0, as a first load.
		loadBankList(0, true);
	}

	// Activity挂起
	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.log("SupportedBankListActivity onPause()");
		// Closes the progress dialog whenever the screen is paused, even mid-load.
		DialogUtil.dismissProgress();
	}

	// Activity停止
	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.log("SupportedBankListActivity onStop()");
		// null removes every message and callback queued so far, so replies waiting in the queue
		// are dropped rather than handled after stop.
		handler.removeCallbacksAndMessages(null);
		// Also nulls the dialog, so a later showConfirmDialog builds anew.
		dismissConfirmDialog();
	}

}
