/*
 * Shows the payment agreement as a full-screen page built entirely in code. onCreate assembles a
 * dark title bar with a back arrow and centered title, then a scroll view holding the agreement
 * text from AgreementConfig followed by a small footer of three hint lines. The footer views are
 * placed by RelativeLayout rules that refer to each other through fixed numeric ids, so an id and
 * every rule naming it must change together. The back arrow is the only view given a click
 * listener, and tapping it closes the page.
 */
package com.melrafen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.payment.AgreementConfig;
import com.melrafen.fastpay.AssetImages;

/**
 * 支付协议界面
 */
public class MelrafenProtocolActivity extends BaseActivity implements OnClickListener {
	
	
	/**
	 * 根据设备分辨率将dp转换为px 
	 * @return 相应的px
	 */
	public static int dpToPx(Context context, float dp) {
		// Scales by the display density and adds 0.5 before the int cast, so positive values round
		// to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px, and 50 dp at density
		// 2.0 gives 100 px.
		float scale=context.getResources().getDisplayMetrics().density;  
		return (int) (dp*scale + 0.5f);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout rootView = new LinearLayout(this);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.parseColor("#F1F3F5"));
		
		// Used for both the bar height and the title's height, so the title fills the bar
		// vertically and its centered text sits mid-bar.
		int titleBarHeight = dpToPx(this, 50);
		//标题
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight));
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundColor(Color.parseColor("#323236"));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		//返回按键
		ImageView backBtn = new ImageView(this);
		// The left padding is larger than the right, which keeps the arrow off the screen edge
		// inside its fixed 50 dp square.
		backBtn.setPadding(dpToPx(this, 14), 0, dpToPx(this, 7), 0);
		backBtn.setLayoutParams(new LayoutParams(dpToPx(this,50), dpToPx(this,50)));
		@SuppressWarnings("deprecation")
		Drawable backArrow = AssetImages.loadAsset(this, "backArrow.png");
		backBtn.setImageDrawable(backArrow);
		// The activity is the listener, and no other view registers it, so onClick can finish
		// without checking which view was tapped.
		backBtn.setOnClickListener(this);
		
		LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(this);
		title.setLayoutParams(layoutParams);
		title.setText("星付快捷支付协议");
		title.setTextSize(20);
		title.setTextColor(Color.WHITE);
		title.setHeight(titleBarHeight);
		// Right padding equal to the back button's 50 dp width balances the button on the left.
		// The centered text therefore lands in the middle of the whole bar rather than in the
		// middle of the space after the button.
		title.setPadding(0, 0, dpToPx(this,50), 0);
		title.setGravity(Gravity.CENTER);
		
		titleLayout.addView(backBtn);
		titleLayout.addView(title);
		rootView.addView(titleLayout);
		
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		// The footer's BELOW rule looks this view up by the id 100, so both must keep the same
		// value.
		tv.setId(100);
		tv.setPadding(dpToPx(this, 7), 0, dpToPx(this, 7), 0);
		tv.setText(AgreementConfig.agreementText);
		tv.setTextSize(12);
		
		relativeLayout.addView(tv, tvParams);
		
		//bottom
		RelativeLayout bottomBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(this, 50));
		bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Below the text, so the footer follows the agreement instead of covering its last lines.
		bottomBarParams.addRule(RelativeLayout.BELOW, 100);
		bottomBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		TextView bottomMsg0 = createHintView();
		RelativeLayout.LayoutParams bottomMsgParams0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomMsgParams0.addRule(RelativeLayout.ABOVE, 200);
		bottomMsgParams0.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bottomMsg0.setText("星付支付是央行颁发支付牌照的第三方支付公司。");
		
		TextView bottomMsg1 = createHintView();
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
		
		relativeLayout.addView(bottomBar, bottomBarParams);
		bottomBar.addView(bottomMsg0, bottomMsgParams0);
		bottomBar.addView(bottomMsg1, bottomMsgParams1);
		bottomBar.addView(bottomMsg2, bottomMsgParams2);
		
		scrollView.addView(relativeLayout, relativeLayoutParams);
		
		rootView.addView(scrollView);
		setContentView(rootView);
	}
	
	/**
	 * 创建底部提示文字
	 */
	public TextView createHintView(){
		// Holds the shared footer styling of gray 8 sp text. Callers set the text, id and layout
		// rules.
		TextView tv = new TextView(this);
		tv.setTextColor(Color.parseColor("#919395"));
		tv.setTextSize(8);
		return tv;
	}
	
	@Override
	public void onClick(View v) {
    	// Closes this page and returns to whichever screen opened it; no result is set.
    	finish();
	}
}
