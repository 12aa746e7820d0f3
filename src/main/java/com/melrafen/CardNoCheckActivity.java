/*
 * Shows a bank-card entry screen for one checkout order. onCreate reads the order map passed in
 * the launching Intent, then builds the whole view tree in code, using the map's title, order_no
 * and total_fee values. The arrow in the amount row shows or hides the merchant and order-number
 * rows. The card field gets a CardNoFormatWatcher. The next button checks the number, shows a
 * progress dialog and, when a network is present, queues a CardTypeQueryTask on the shared
 * HttpRequestManager. Results from a started activity either pass back to this screen's caller or
 * clear the card field.
 */
package com.melrafen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrafen.bean.SerializableMap;
import com.melrafen.http.HttpRequestManager;
import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.CardNoValidator;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.NetworkUtils;
import com.melrafen.fastpay.NoNetworkTips;
import com.melrafen.fastpay.ScreenUtils;

import java.util.Map;

public class CardNoCheckActivity extends BaseActivity implements View.OnClickListener {

	Handler handler = new CardNoCheckHandler(this);
	Bundle extras;
	/**
	 * Filled by loadOrderData from the "map" extra. buildLayout reads its title, order_no and
	 * total_fee entries, so it must be set before the layout is built.
	 */
	Map<String, String> orderMap;
	Map<String, Object> extraParams;
	private ImageView backButton;
	EditText cardNoInput;
	private TextView merchantNameView;
	private LinearLayout detailLayout;
	private LinearLayout expandLayout;
	private LinearLayout orderNoLayout;
	private TextView divider;
	private ImageView arrowView;
	ImageView deleteIv;
	Button nextButton;
	private TextView bankListLink;

	/**
	 * Converts density-independent pixels to pixels, rounding to the nearest pixel. The cast
	 * truncates, so adding 0.5 rounds positive values. Example: 7dp at density 1.5 gives 10.5 +
	 * 0.5 = 11.0, which is 11px; 50dp at density 2.0 gives 100px.
	 */
	public static int dpToPx(Context context,float dp)
	{
	     return (int)(dp*context.getResources().getDisplayMetrics().density+0.5f);
	}

	/**
	 * The launching Intent must carry a SerializableMap under "map". If the Intent has no extras,
	 * getExtras returns null and the next line throws.
	 */
	private void loadOrderData() {
		extras = getIntent().getExtras();
		SerializableMap sMap = (SerializableMap) extras.get("map");
		orderMap = sMap.getMap();
	}

	/**
	 * Stacks every section in one vertical LinearLayout and finishes with setContentView. Widths
	 * are fractions of the screen width in fortieths: a 9/40 label plus a 31/40 value fills a
	 * detail row. On a 1080px screen that is 243px plus 837px.
	 */
	private void buildLayout() {
		Point point=ScreenUtils.getScreenSize(this);
		//页面外容器
		LinearLayout.LayoutParams pageOutContainerParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout pageOutContainer = new LinearLayout(this);
		pageOutContainer.setLayoutParams(pageOutContainerParams);
		pageOutContainer.setOrientation(LinearLayout.VERTICAL);
		pageOutContainer.setBackgroundColor(Color.parseColor("#F1F3F5"));
		//页面标题栏
		LinearLayout.LayoutParams titleContainerParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this,50));
		LinearLayout titleContainer = new LinearLayout(this);
		titleContainer.setLayoutParams(titleContainerParams);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
		titleContainer.setBackgroundColor(Color.parseColor("#323236"));
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);
		backButton = new ImageView(this);
		backButton.setPadding(dpToPx(this,14), 0, dpToPx(this,7), 0);
		backButton.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(this,50), dpToPx(this,50)));
		backButton.setImageDrawable(AssetImages.loadAsset(this, "backArrow.png"));
		backButton.setOnClickListener(this);
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(this);
		tv.setLayoutParams(tvParams);
		tv.setText("示例收银台");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		tv.setHeight(dpToPx(this,50));
		// The 45dp right padding offsets the 50dp back button on the left, so the centered title
		// lands near the middle of the screen.
		tv.setPadding(0, 0, dpToPx(this,45), 0);
		tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		titleContainer.addView(backButton);
		titleContainer.addView(tv);
		pageOutContainer.addView(titleContainer);

		//商户名称和详细显示区域
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		detailLayout = new LinearLayout(this);
		detailLayout.setLayoutParams(tempParams);
		detailLayout.setOrientation(LinearLayout.HORIZONTAL);
		detailLayout.setBackgroundColor(Color.WHITE);
		detailLayout.setPadding(dpToPx(this,10), 0, 0, 0);
		// Starts hidden, together with orderNoLayout, expandLayout and divider. onClick shows and
		// hides all four together when arrowView is tapped.
		detailLayout.setVisibility(View.GONE);
		TextView tv1 = new TextView(this);
		tv1.setLayoutParams(lparams);
		tv1.setText("商户名称");
		tv1.setTextSize(14);
		tv1.setTextColor(Color.BLACK);
		tv1.setWidth(point.x*9/40);
		tv1.setHeight(dpToPx(this,40));
		tv1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

		merchantNameView =new TextView(this);
		merchantNameView.setLayoutParams(tempParams);
		merchantNameView.setTextSize(14);
		merchantNameView.setTextColor(Color.BLACK);
		merchantNameView.setWidth(point.x*31/40);
		merchantNameView.setHeight(dpToPx(this,40));
		merchantNameView.setGravity(Gravity.CENTER_VERTICAL);
		merchantNameView.setText(orderMap.get("title"));
		expandLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lpmatchwrap = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		expandLayout.setLayoutParams(lpmatchwrap);
		expandLayout.setOrientation(LinearLayout.HORIZONTAL);
		expandLayout.setBackgroundColor(Color.WHITE);
		expandLayout.setPadding(0, 0, 0, 0);
		expandLayout.setVisibility(View.GONE);

		// Sits inside expandLayout, so it shows only when both it and expandLayout are VISIBLE.
		// onClick sets both at once.
		divider = new TextView(this);
		divider.setHeight(dpToPx(this,1));
		divider.setWidth(point.x);
		divider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		divider.setVisibility(View.GONE);
		detailLayout.addView(tv1);
		detailLayout.addView(merchantNameView);
		expandLayout.addView(divider);
		pageOutContainer.addView(detailLayout);
		pageOutContainer.addView(expandLayout);

		//订单号区域
		orderNoLayout = new LinearLayout(this);
		orderNoLayout.setLayoutParams(tempParams);
		orderNoLayout.setOrientation(LinearLayout.HORIZONTAL);
		orderNoLayout.setBackgroundColor(Color.WHITE);
		orderNoLayout.setPadding(dpToPx(this,10), 0, 0, 0);
		orderNoLayout.setVisibility(View.GONE);
		TextView orderLabView = new TextView(this);
		orderLabView.setLayoutParams(tempParams);
		orderLabView.setText("订单号");
		orderLabView.setTextSize(14);
		orderLabView.setTextColor(Color.BLACK);
		orderLabView.setWidth(point.x*9/40);
		orderLabView.setHeight(dpToPx(this,40));
		orderLabView.setGravity(Gravity.CENTER_VERTICAL);
		TextView orderValView = new TextView(this);
		orderValView.setLayoutParams(tempParams);
		//set order_no
		orderValView.setText(orderMap.get("order_no"));
		//set textsize style
		orderValView.setTextSize(14);
		orderValView.setTextColor(Color.BLACK);
		orderValView.setWidth(point.x*31/40);
		orderValView.setHeight(dpToPx(this,40));
		orderValView.setGravity(Gravity.CENTER_VERTICAL);
		// Unlike orderNoLayout, this line has no GONE setting, so it stays visible while the order
		// row is collapsed.
		TextView orderDivider = new TextView(this);
		orderDivider.setHeight(dpToPx(this,1));
		orderDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		orderNoLayout.addView(orderLabView);
		orderNoLayout.addView(orderValView);
		pageOutContainer.addView(orderNoLayout);
		pageOutContainer.addView(orderDivider);

		LinearLayout moneyPanel = new LinearLayout(this);
		moneyPanel.setLayoutParams(lparams);
		moneyPanel.setOrientation(LinearLayout.HORIZONTAL);
		moneyPanel.setBackgroundColor(Color.WHITE);
		moneyPanel.setPadding(dpToPx(this,10), 0, 0, 0);
		moneyPanel.setOnClickListener(this);
		TextView moneyLab = new TextView(this);
		moneyLab.setLayoutParams(tempParams);
		moneyLab.setText("应付金额");
		moneyLab.setTextSize(14);
		moneyLab.setTextColor(Color.BLACK);
		moneyLab.setWidth(point.x*9/40);
		moneyLab.setHeight(dpToPx(this,50));
		moneyLab.setGravity(Gravity.CENTER_VERTICAL);
		TextView moneyVal = new TextView(this);
		moneyVal.setLayoutParams(tempParams);
		// total_fee must be present; calling toString on a missing entry throws. The value is
		// shown after a full-width yuan sign (U+FFE5) and a space, so "12.50" appears as "￥
		// 12.50".
		moneyVal.setText("\uffe5 "+orderMap.get("total_fee").toString());
		//set textsize style
		moneyVal.setTextSize(16);
		moneyVal.getPaint().setFakeBoldText(true);
		moneyVal.setTextColor(Color.RED);
		// Uses 25/40 rather than 31/40, so the label (9/40) and this value leave 6/40 of the width
		// for the arrow icon.
		moneyVal.setWidth(point.x*25/40);
		moneyVal.setHeight(dpToPx(this,50));
		moneyVal.setGravity(Gravity.CENTER_VERTICAL);
		arrowView = new ImageView(this);
		arrowView.setPadding(dpToPx(this,7), 0, dpToPx(this,20), 0);
		arrowView.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(this,44), dpToPx(this,44)));
		arrowView.setImageDrawable(AssetImages.loadAsset(this,"downArrow.png"));
		arrowView.setOnClickListener(this);
		TextView moneyfd = new TextView(this);
		moneyfd.setHeight(dpToPx(this,1));
		moneyfd.setBackgroundColor(Color.parseColor("#D1D3D5"));

		moneyPanel.addView(moneyLab);
		moneyPanel.addView(moneyVal);
		moneyPanel.addView(arrowView);
		pageOutContainer.addView(moneyPanel);
		pageOutContainer.addView(moneyfd);

		// A 10dp-high grey band with no text, used as a spacer between the amount section and the
		// card-number section.
		LinearLayout.LayoutParams tempParams2 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this,10));
		TextView remindView = new TextView(this);
		remindView.setPadding(dpToPx(this,10), 0, 0, 0);
		remindView.setLayoutParams(tempParams2);
		remindView.setTextColor(Color.parseColor("#A3A3A3"));
		remindView.setBackgroundColor(Color.parseColor("#E1E3E5"));
		pageOutContainer.addView(remindView);
		TextView statfd = new TextView(this);
		statfd.setHeight(dpToPx(this,1));
		statfd.setBackgroundColor(Color.parseColor("#D1D3D5"));
		pageOutContainer.addView(statfd);

		//卡号输入区域
		LinearLayout panel2 = new LinearLayout(this);
		panel2.setLayoutParams(lparams);
		panel2.setOrientation(LinearLayout.HORIZONTAL);
		panel2.setBackgroundColor(Color.WHITE);
		panel2.setGravity(Gravity.CENTER_VERTICAL);
		panel2.setPadding(dpToPx(this,10), 0, 0, 0);
		tv1 = new TextView(this);
		tv1.setLayoutParams(tempParams);
		tv1.setText("银行卡号");
		tv1.setTextSize(14);
		tv1.setTextColor(Color.BLACK);
		tv1.setWidth(point.x*9/40);
		tv1.setHeight(dpToPx(this,50));
		tv1.setGravity(Gravity.CENTER_VERTICAL);

		cardNoInput = new EditText(this);
		cardNoInput.setLayoutParams(tempParams);
		cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNoInput.setHint("请输入银行卡号");
		cardNoInput.setBackgroundResource(0);//去掉下划线
		// The 26-character cap counts every character in the field, including whatever the
		// attached watcher leaves there.
		cardNoInput.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(26)
		});

		deleteIv = new ImageView(this);

		// At 6/40 of the screen width, this icon completes the card row: 9/40 label + 25/40 input
		// + 6/40 icon = 40/40. It starts hidden, and tapping it clears the input in onClick.
		deleteIv.setLayoutParams(new ViewGroup.LayoutParams(point.x*6/40, dpToPx(this,20)));
		deleteIv.setImageDrawable(AssetImages.loadAsset(this,"deleteIcon.png"));
		deleteIv.setVisibility(View.GONE);
		deleteIv.setPadding(0, 0, dpToPx(this,20), 0);
		deleteIv.setOnClickListener(this);
		cardNoInput.setTextSize(14);
		cardNoInput.setTextColor(Color.BLACK);
		cardNoInput.setPadding(0, 0, 0, 0);
		cardNoInput.setWidth(point.x*25/40);
		cardNoInput.setHeight(dpToPx(this,50));
		cardNoInput.setGravity(Gravity.CENTER_VERTICAL);

		panel2.addView(tv1);
		panel2.addView(cardNoInput);
		panel2.addView(deleteIv);
		pageOutContainer.addView(panel2);

		// The watcher receives this activity, so it can reach the package-visible fields
		// cardNoInput, deleteIv and nextButton.
		cardNoInput.addTextChangedListener(new CardNoFormatWatcher(this));

		TextView statfd2 = new TextView(this);
		statfd2.setHeight(dpToPx(this,1));
		statfd2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		pageOutContainer.addView(statfd2);
		LinearLayout zhichipanel = new LinearLayout(this);
		LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		zhichipanel.setLayoutParams(lparams2);
		zhichipanel.setOrientation(LinearLayout.HORIZONTAL);
		zhichipanel.setPadding(dpToPx(this,10), dpToPx(this,10), 0, 0);
		tv1 = new TextView(this);
		tv1.setLayoutParams(lparams2);
		tv1.setText("查看");
		tv1.setTextSize(12);
		tv1.setTextColor(Color.BLACK);
		tv1.setGravity(Gravity.CENTER_VERTICAL);

		bankListLink = new TextView(this);
		bankListLink.setLayoutParams(lparams2);
		bankListLink.setText("支持的银行列表");
		bankListLink.setTextSize(12);
		bankListLink.setTextColor(Color.parseColor("#1E71CD"));
		bankListLink.setOnClickListener(this);
		zhichipanel.addView(tv1);
		zhichipanel.addView(bankListLink);
		pageOutContainer.addView(zhichipanel);


		nextButton = new Button(this);
		LinearLayout.LayoutParams pp= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this,45));
		pp.gravity = Gravity.CENTER_HORIZONTAL;
		pp.setMargins(dpToPx(this,20),dpToPx(this,30),dpToPx(this,20),0);
		nextButton.setLayoutParams(pp);
		nextButton.setBackgroundColor(Color.parseColor("#B3CDE9"));
		nextButton.setText("下一步");
		nextButton.setTextSize(14);
		nextButton.setTextColor(Color.WHITE);
		nextButton.setOnClickListener(this);
		pageOutContainer.addView(nextButton);


		//底部说明文字,自下而上依次排列
		RelativeLayout tt = new RelativeLayout(this);
		RelativeLayout.LayoutParams wlwl = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView wt1 = createTipView();
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p1.addRule(RelativeLayout.ABOVE, 200);
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		wt1.setText("示例支付是央行颁发支付牌照的第三方支付公司。");

		TextView wt3 = createTipView();
		// The literal ids 200 and 300 must match the ABOVE rules in p1 and p21. If they change or
		// collide with another sibling, the stacking breaks.
		wt3.setId(200);
		RelativeLayout.LayoutParams p21 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p21.addRule(RelativeLayout.ABOVE, 300);
		p21.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		wt3.setText("示例收银台通过短信验证码、指纹收集等多重手段确保支付安全。");

		TextView wt2 = createTipView();
		wt2.setId(300);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		wt2.setText("Copyright©2015示例支付");
		wt2.setPadding(0, 0, 0, dpToPx(this,5));
		tt.addView(wt1,p1);
		tt.addView(wt3,p21);
		tt.addView(wt2,p2);
		pageOutContainer.addView(tt,wlwl);
		setContentView(pageOutContainer);
	}

	/**
	 * A network type of -1 means no connection. The progress dialog that onClick opened is closed
	 * again and a no-network notice appears. Otherwise the dialog is left showing while a
	 * CardTypeQueryTask holding this activity is queued.
	 */
	private void checkAndPay() {
		int netWorkType = NetworkUtils.getNetworkType(this);
		if (netWorkType == -1) {
			DialogUtil.dismissProgress();
			NoNetworkTips.show(this);

		} else {
			HttpRequestManager.getInstance().execute(new CardTypeQueryTask(this));
		}
	}

	/**
	 * Gives the bottom tips a shared small grey text style. Callers set the text and layout params
	 * themselves.
	 */
	public TextView createTipView(){
		TextView tv = new TextView(this);
		tv.setTextColor(Color.parseColor("#919395"));
		tv.setTextSize(8);
		return tv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This order is required: buildLayout reads orderMap, which loadOrderData sets.
		loadOrderData();
		buildLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.log("CardNoCheckActivity onPause()");
		// Closes any progress dialog from a pending check whenever the screen leaves the
		// foreground.
		DialogUtil.dismissProgress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode is not checked. A 1002 result passes to this screen's caller with the
		// same data and the screen closes. A 102 result empties the card field. Any other code
		// leaves the screen as it is.
		if (resultCode == 1002) {
			setResult(resultCode,data);
			finish();
		} else if (resultCode == 102) {
			cardNoInput.getText().clear();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == deleteIv) {
			cardNoInput.getText().clear();
		}
		if (v == nextButton) {
			String cardNo = cardNoInput.getText().toString();
			// An invalid number shows a toast repeating the input hint. A valid one opens the
			// progress dialog before checkAndPay, which may close it again.
			if (CardNoValidator.isValidCardNo(cardNo)) {
				DialogUtil.showProgress(this, false);
				checkAndPay();
			} else {
				Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			}
		}
		if (v ==arrowView){
			// The toggle uses detailLayout's visibility as the state and switches all four views
			// together, so they stay in step. The arrow icon points down when collapsed and up
			// when expanded.
			if(detailLayout.getVisibility() == View.VISIBLE){
				detailLayout.setVisibility(View.GONE);
				orderNoLayout.setVisibility(View.GONE);
				expandLayout.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				arrowView.setImageDrawable(AssetImages.loadAsset(this,"downArrow.png"));
			}else{
				detailLayout.setVisibility(View.VISIBLE);
				orderNoLayout.setVisibility(View.VISIBLE);
				expandLayout.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				arrowView.setImageDrawable(AssetImages.loadAsset(this,"upArrow.png"));
			}
		}
		if (v == bankListLink){
			Intent intent = new Intent(this,SupportedBankListActivity.class);
			startActivity(intent);
		}
	}

}
