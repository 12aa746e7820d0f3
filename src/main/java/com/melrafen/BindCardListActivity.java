/*
 * Shows one payment screen. It builds the views in code, reads the order number and amount from
 * the "map" extra, then loads the bound cards on HttpRequestManager's worker while bankNames stays
 * null. Results come back through handler, which calls methods such as refreshCardList on this
 * screen. BindCardResendSmsTask reads orderInfo directly. The card row opens a picker only after
 * that load, and the resend and pay buttons first require a network. A 1002 result from a screen
 * started here closes this one with the same result.
 */
package com.melrafen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrafen.bean.BankCardInfoEntitys.BankCardInfoEntity;
import com.melrafen.bean.PayOrder;
import com.melrafen.bean.SerializableMap;
import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.DensityUtil;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.NetworkUtils;
import com.melrafen.fastpay.NoNetworkTips;
import com.melrafen.fastpay.ScreenUtils;
import com.melrafen.http.HttpRequestManager;

import java.util.List;
import java.util.Map;

/**
 * Pays with a card the member has already bound: the card (chosen from a dialog list), an SMS
 * code asked for with "获取验证码", and "确认支付". Needs the extras "str_resJson" (the bound-card
 * list) and "map" (the order). Built in code with no XML layout.
 */
public class BindCardListActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	/** Filled by BindCardListLoader. */
	static List<BankCardInfoEntity> bindCardList;
	/**
	 * Parallel arrays, one slot per bound card, so index i in each describes the same card;
	 * bankNames stays null until the load finishes, and onClick relies on that to ignore the card
	 * row.
	 */
	String[] cardTypes, cardLasts, phones, bankNames, bindIds;
	/**
	 * Index into the card arrays; refreshCardList resets it to 0.
	 */
	int selectedIndex;
	/** SMS sends for the chosen card; choosing a card resets it, and at most 3 are allowed. */
	int sendCount;
	int screenWidth;
	PayOrder orderInfo;
	/**
	 * BindCardResendSmsTask posts its 3000 or 4000 result here from its worker thread, so the
	 * reply is handled on the handler's looper.
	 */
	Handler handler = new BindCardListHandler(this);
	SmsCountDownTimer countDownTimer;
	Dialog dialog;
	ImageView bankIcon;
	TextView cardText;
	EditText codeInput;
	Button resendButton;
	Button payButton;
	private ImageView backButton;
	private LinearLayout cardRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> map = ((SerializableMap) getIntent().getSerializableExtra("map")).getMap();
		// orderInfo must be filled before buildLayout, since the fee row reads getTotalFee while
		// the layout is built; only order_no and total_fee are copied from the map.
		orderInfo = new PayOrder();
		orderInfo.setOrderNo(map.get("order_no"));
		orderInfo.setTotalFee(map.get("total_fee"));
		buildLayout();
		// Made once and reused; only an accepted resend click starts it.
		countDownTimer = new SmsCountDownTimer(this, 60000L, 1000L);
		// The load runs off the main thread; until its result reaches handler, bankNames is null
		// and the card row ignores clicks.
		HttpRequestManager.getInstance().execute(new BindCardListLoader(this));
	}

	private void buildLayout() {
		// Read before any row is built, since the resend button's width depends on it.
		screenWidth = ScreenUtils.getScreenSize(this).x;
		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.parseColor("#F1F3F5"));

		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setBackgroundColor(Color.parseColor("#323236"));
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		backButton = new ImageView(this);
		backButton.setLayoutParams(new LayoutParams(DensityUtil.dpToPx(this, 50), DensityUtil.dpToPx(this, 50)));
		backButton.setPadding(DensityUtil.dpToPx(this, 14), 0, DensityUtil.dpToPx(this, 7), 0);
		backButton.setImageDrawable(AssetImages.loadAsset(this, "backArrow.png"));
		backButton.setOnClickListener(this);
		TextView title = new TextView(this);
		title.setText("示例收银台");
		title.setTextSize(20);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		// The 50dp right padding mirrors the 50dp back button, so the centred title sits at the
		// middle of the whole bar rather than of the space left after the button.
		title.setPadding(0, 0, DensityUtil.dpToPx(this, 50), 0);
		titleBar.addView(backButton);
		titleBar.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 50)));
		rootView.addView(titleBar);

		TextView feeView = new TextView(this);
		// The amount is the order's text placed after a ￥ sign, with no number formatting.
		feeView.setText(Html.fromHtml("应付金额  <font color='#FE7417'>\uffe5 " + orderInfo.getTotalFee() + "</font>"));
		rootView.addView(row(feeView));

		// Built empty so the icon, label and arrow can be added with their own sizes; the weight-1
		// label pushes the arrow to the right edge.
		cardRow = row(null);
		cardRow.setOnClickListener(this);
		bankIcon = new ImageView(this);
		bankIcon.setLayoutParams(new LayoutParams(DensityUtil.dpToPx(this, 23), DensityUtil.dpToPx(this, 23)));
		cardText = new TextView(this);
		cardText.setTextColor(Color.BLACK);
		cardText.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);
		ImageView arrow = new ImageView(this);
		arrow.setImageDrawable(AssetImages.loadAsset(this, "payarrow.png"));
		cardRow.addView(bankIcon);
		cardRow.addView(cardText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		cardRow.addView(arrow, new LayoutParams(DensityUtil.dpToPx(this, 20), DensityUtil.dpToPx(this, 18)));
		rootView.addView(cardRow);

		codeInput = new EditText(this);
		codeInput.setHint("输入验证码");
		codeInput.setTextSize(13);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// With number input and this filter the field holds at most 6 digits, so a length of 6 is
		// the only complete code the pay checks accept.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		codeInput.setBackgroundResource(0);
		codeInput.addTextChangedListener(this);
		resendButton = new Button(this);
		resendButton.setText("获取验证码");
		resendButton.setTextSize(12);
		resendButton.setTextColor(Color.parseColor("#2575CE"));
		resendButton.setBackgroundColor(Color.WHITE);
		resendButton.setOnClickListener(this);
		LinearLayout codeRow = row(codeInput);
		// 3/8 of the screen width in pixels, e.g. 1080 gives 405; the weight-1 code input takes
		// the rest of the row.
		codeRow.addView(resendButton, new LayoutParams(screenWidth * 3 / 8, LayoutParams.WRAP_CONTENT));
		rootView.addView(codeRow);

		payButton = new Button(this);
		payButton.setText("确认支付");
		payButton.setTextSize(14);
		payButton.setTextColor(Color.WHITE);
		// Starts in the inactive light blue; afterTextChanged switches it to the active colour
		// once six digits are in.
		payButton.setBackgroundColor(Color.parseColor("#B3CDE9"));
		payButton.setOnClickListener(this);
		LayoutParams payParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 43));
		payParams.setMargins(DensityUtil.dpToPx(this, 20), DensityUtil.dpToPx(this, 20), DensityUtil.dpToPx(this, 20), 0);
		rootView.addView(payButton, payParams);
		setContentView(rootView);
	}

	/**
	 * A white row at least 50dp high, 1dp above the next, holding first (when given) across its width.
	 */
	private LinearLayout row(View first) {
		LinearLayout row = new LinearLayout(this);
		row.setBackgroundColor(Color.WHITE);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(DensityUtil.dpToPx(this, 50));
		row.setPadding(DensityUtil.dpToPx(this, 10), 0, DensityUtil.dpToPx(this, 10), 0);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = DensityUtil.dpToPx(this, 1);
		row.setLayoutParams(params);
		if (first != null) {
			row.addView(first, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}

	/**
	 * Called by BindCardListHandler once BindCardListLoader has filled the arrays: the first card
	 * is the chosen one.
	 */
	void refreshCardList() {
		// The arrays must hold at least one card here, since index 0 is read without a check.
		selectedIndex = 0;
		bankIcon.setImageDrawable(AssetImages.loadBankIcon(this, bankNames[0]));
	}

	/**
	 * "<bank><type>(尾号<last digits>)"; outside the list the phone the code goes to follows.
	 */
	CharSequence getCardLabel(int index, boolean inList) {
		// With bankName "B", cardType "T" and cardLast "1234", the list shows "BT(尾号1234)"; the
		// card row adds a grey second line, "手机 " followed by the phone.
		String label = bankNames[index] + cardTypes[index] + "(尾号" + cardLasts[index] + ")";
		return inList ? label : Html.fromHtml(label + "<br><font color='#9C9E9F'>手机 " + phones[index] + "</font>");
	}

	private void showCardDialog() {
		ListView listView = new ListView(this);
		TextView header = new TextView(this);
		header.setText("选择银行卡");
		header.setGravity(Gravity.CENTER);
		header.setHeight(DensityUtil.dpToPx(this, 44));
		// Not selectable, so list position 1 is card 0, as BindCardItemClickListener counts.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(new BindCardListAdapter(this));
		listView.setOnItemClickListener(new BindCardItemClickListener(this));
		// show() both builds and displays the dialog; the returned dialog replaces any earlier one
		// held in the field.
		dialog = new AlertDialog.Builder(this).setView(listView).show();
	}

	@Override
	public void onClick(View v) {
		// Back is tested first and the card row before the network check, so both work offline;
		// when getNetworkType returns -1, resend and pay only show the no-network tip.
		if (v == backButton) {
			finish();
		} else if (v == cardRow && bankNames != null) {
			showCardDialog();
		} else if (NetworkUtils.getNetworkType(this) == -1) {
			NoNetworkTips.show(this);
		} else if (v == resendButton) {
			// Counts 0, 1 and 2 pass, so three sends are allowed; the count and the timer advance
			// before the request, so a send that fails still uses one up.
			if (sendCount < 3) {
				sendCount++;
				countDownTimer.start();
				HttpRequestManager.getInstance().execute(new BindCardResendSmsTask(this));
			} else {
				Toast.makeText(this, "短信发送次数超限", Toast.LENGTH_SHORT).show();
			}
		} else if (v == payButton) {
			// Still checked here because setOnClickListener leaves the button clickable before
			// afterTextChanged has ever run; with the 6-digit filter, anything under 6 is an
			// incomplete code.
			if (codeInput.getText().length() < 6) {
				Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			} else {
				// The progress dialog is shown before the pay task is queued, so it covers the
				// whole request.
				DialogUtil.showProgress(this, false);
				HttpRequestManager.getInstance().execute(new BindCardConfirmPayTask(this));
			}
		}
	}

	/**
	 * The pay button turns active, and takes clicks again after a failure, once six digits are in.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		payButton.setClickable(s.length() == 6);
		payButton.setBackgroundColor(Color.parseColor(s.length() == 6 ? "#398DEE" : "#B3CDE9"));
	}

	/**
	 * Required by TextWatcher; only afterTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code other than 1002 leaves this screen open.
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 (paid) goes back up to the screen that started the payment.
		if (resultCode == 1002) {
			setResult(resultCode, data);
			finish();
		}
	}
}
