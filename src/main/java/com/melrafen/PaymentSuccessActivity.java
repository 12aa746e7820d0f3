/*
 * Shows a payment confirmation page built entirely in code and passes the payment details back to
 * the screen that started it. onCreate first stores the launching intent; buildLayout then reads
 * its total_fee and order_no extras to fill a title bar, a white status block with icon, amount
 * and order number, a confirm button and a three-line footer. Both the confirm button and the back
 * key go through returnResult. It copies the same two extras into a new intent, sets result code
 * 1002 and finishes, so the caller gets identical data whichever way the user leaves.
 */
package com.melrafen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.ScreenUtils;

/**
 * 支付成功界面
 */
public class PaymentSuccessActivity extends BaseActivity implements OnClickListener{
	/**
	 * Holds the launching intent. initIntent assigns it, and buildLayout and returnResult read it,
	 * so it must be set before either of them runs.
	 */
	private Intent intent;
	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel for positive input: 25 dp at density 3.0 gives 75 + 0.5 =
		// 75.5, which the cast turns into 75.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before buildLayout, which dereferences the field when it builds the amount and
		// order texts.
		initIntent();
		buildLayout();
	}
	
	private void initIntent() {
		intent = getIntent();
	}
	
	/**
	 * 构建整个UI
	 */
	private void buildLayout(){
		//设备屏幕宽度
		int screenWidth = ScreenUtils.getScreenSize(this).x;
		//整体布局
		LinearLayout rootView = new LinearLayout(this);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.parseColor("#F1F3F5"));
		//标题部分
		int topHeight = dpToPx(this, 50);
		LinearLayout topBar = new LinearLayout(this);
		topBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, topHeight));
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setBackgroundColor(Color.parseColor("#323236"));
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView topTitle = new TextView(this);
		topTitle.setLayoutParams(titleParams);
		topTitle.setText("星付收银台");
		topTitle.setTextSize(20);
		topTitle.setTextColor(Color.WHITE);
		topTitle.setHeight(topHeight);
		topTitle.setGravity(Gravity.CENTER);
		topBar.addView(topTitle);
		rootView.addView(topBar);
		//状态部分
		LinearLayout statusBar = new LinearLayout(this);
		LayoutParams statusBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		statusBarParams.gravity = Gravity.CENTER_VERTICAL;
		statusBar.setLayoutParams(statusBarParams);
		statusBar.setOrientation(LinearLayout.VERTICAL);
		statusBar.setBackgroundColor(Color.WHITE);
		// Left and top padding scale with the screen width rather than with dp; on a 1080 px wide
		// screen they come to 180 px and 90 px. Right and bottom are fixed raw pixels, 30 and 10.
		statusBar.setPadding(screenWidth/6, screenWidth/12, 30, 10);
		LayoutParams subBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout subStatusBar = new LinearLayout(this);
		subStatusBar.setLayoutParams(subBarParams);
		subStatusBar.setOrientation(LinearLayout.HORIZONTAL);
		subStatusBar.setPadding(0, dpToPx(this, 7), 0, dpToPx(this, 7));
		subStatusBar.setGravity(Gravity.CENTER_VERTICAL);
		ImageView subStatusIcon = new ImageView(this);
		LinearLayout.LayoutParams iconParams = new LayoutParams(dpToPx(this, 25), dpToPx(this, 25));
		subStatusIcon.setLayoutParams(iconParams);
		@SuppressWarnings("deprecation")
		Drawable logo = AssetImages.loadAsset(this, "payResult.png");
		subStatusIcon.setImageDrawable(logo);
		// The amount is shown exactly as the caller passed it, with no formatting. If the extra is
		// absent, getStringExtra returns null and the concatenation shows the word null.
		String totalFee = "您已成功支付" + intent.getStringExtra("total_fee") + "元";
		String orderNo = "订单号: " + intent.getStringExtra("order_no");
		LinearLayout.LayoutParams subTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView statusText = new TextView(this);
		subTextViewParams.setMargins(dpToPx(this, 2), 0, 0, 0);
		statusText.setLayoutParams(subTextViewParams);
		statusText.setTextSize(18);
		statusText.setTextColor(Color.BLACK);
		statusText.setGravity(Gravity.CENTER_VERTICAL);
		statusText.setText(totalFee);
		subStatusBar.addView(subStatusIcon);
		subStatusBar.addView(statusText);
		statusBar.addView(subStatusBar);
		//订单号
		TextView orderNoView = new TextView(this);
		LinearLayout.LayoutParams layoutParams_orderNo = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orderNoView.setTextSize(13);
		// A left margin of 27 dp equals the 25 dp icon plus the 2 dp text margin, so the order
		// number starts where the amount text starts.
		layoutParams_orderNo.setMargins(dpToPx(this, 27), dpToPx(this, 10), 0, dpToPx(this, 20));
		orderNoView.setTextColor(Color.GRAY);
		orderNoView.setGravity(Gravity.CENTER);
		orderNoView.setLayoutParams(layoutParams_orderNo);
		orderNoView.setText(orderNo);
		statusBar.addView(orderNoView);
		rootView.addView(statusBar);
		//转向商户按钮
		Button toTxBtn = new Button(this);
		LayoutParams toTxParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(this, 50));
		toTxParams.gravity = Gravity.CENTER_HORIZONTAL;
		// A top margin of a sixth of the screen width separates the button from the status block,
		// for example 180 px on a 1080 px screen.
		toTxParams.setMargins(dpToPx(this, 20), screenWidth / 6, dpToPx(this, 20), 0);
		toTxBtn.setLayoutParams(toTxParams);
		toTxBtn.setBackgroundColor(Color.parseColor("#398DEE"));
		toTxBtn.setText("确认并跳转至商户");
		toTxBtn.setTextSize(16);
		toTxBtn.setTextColor(Color.WHITE);
		toTxBtn.setOnClickListener(this);
		rootView.addView(toTxBtn);
		
		//底部
		RelativeLayout bottomBar = new RelativeLayout(this);
		TextView bottomMsg0 = createHintView();
		RelativeLayout.LayoutParams bottomMsgParams0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomMsgParams0.addRule(RelativeLayout.ABOVE, 200);
		bottomMsgParams0.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bottomMsg0.setText("星付支付是央行颁发支付牌照的第三方支付公司。");
		
		TextView bottomMsg1 = createHintView();
		// These ids only need to be unique among the footer's children, because RelativeLayout
		// resolves the ABOVE rules among siblings.
		bottomMsg1.setId(200);
		RelativeLayout.LayoutParams bottomMsgParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomMsgParams1.addRule(RelativeLayout.ABOVE, 300);
		bottomMsgParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bottomMsg1.setText("星付收银台通过短信验证码、指纹收集等多重手段确保支付安全。");
		
		TextView bottomMsg2 = createHintView();
		bottomMsg2.setId(300);
		RelativeLayout.LayoutParams bottomMsgParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomMsgParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomMsgParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bottomMsg2.setText("Copyright©2015星付支付");
		bottomMsg2.setPadding(0, 0, 0, dpToPx(this, 5));
		
		bottomBar.addView(bottomMsg0, bottomMsgParams0);
		bottomBar.addView(bottomMsg1, bottomMsgParams1);
		bottomBar.addView(bottomMsg2, bottomMsgParams2);
		RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		rootView.addView(bottomBar, bottomBarParams);
		setContentView(rootView);
	}
	
	/**
	 * 返回商户
	 */
	private void returnResult() {
		// A fresh intent carries back only the two extras. The local variable shadows the field,
		// so the source must be written as this.intent.
		Intent intent = new Intent();
		intent.putExtra("total_fee", this.intent.getStringExtra("total_fee"));
		intent.putExtra("order_no", this.intent.getStringExtra("order_no"));
		// The result has to be set before finish for the caller to receive it. The caller sees
		// result code 1002 with total_fee and order_no.
		setResult(1002, intent);
		PaymentSuccessActivity.this.finish();
	}
	
	/**
	 * 创建底部提示文字
	 */
	public TextView createHintView(){
		// Holds the footer styling of gray 8 sp text. The caller sets the text, id and layout
		// rules.
		TextView tv = new TextView(this);
		tv.setTextColor(Color.parseColor("#919395"));
		tv.setTextSize(8);
		return tv;
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default back behavior, so leaving with the back key also delivers the
		// payment result instead of finishing without one.
		returnResult();
	}
	
	@Override
	public void onClick(View v) {
		// The confirm button is the only view registered with this listener, so every click
		// returns the result.
		returnResult();
	}

}
