/*
 * Keeps one shared progress spinner and builds a hint dialog out of plain views. showProgress
 * creates the spinner only when none is held, and dismissProgress closes it and forgets it, so the
 * next showProgress builds a new one with the new context and cancel flag. showHintDialog stores
 * its dialog in hintDialog, which DismissClickListener closes when the bottom button is tapped.
 */
package com.melrafen.fastpay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * AlertDialog对话框
 */
public class DialogUtil {
	private static ProgressDialog progressDialog = null;
    /**
     * Package-visible so the click listener can reach it; each showHintDialog call replaces it, so
     * the button closes the most recently built dialog.
     */
    static AlertDialog hintDialog;

	public static void dismissProgress() {
    	if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        	// Clearing the reference is what makes the next showProgress build a fresh dialog
        	// instead of reusing this one.
        	progressDialog = null;
    	}
	}

    public static void showHintDialog(Context context, String title, String message) {
    	DebugLog.log("DialogUtil showHintDialog() title" + title + "---" + message);
    		// 布局
		    LinearLayout titleContentLayout = new LinearLayout(context);
		    titleContentLayout.setOrientation(LinearLayout.VERTICAL);

    		TextView titleTextView = new TextView(context);
    		LinearLayout.LayoutParams titleTextparams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
    				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
    		titleTextView.setLayoutParams(titleTextparams);
    		titleTextView.setGravity(Gravity.CENTER);
		    titleTextView.setTextSize(15);
    		titleTextView.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
					DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10));

    		titleContentLayout.setGravity(Gravity.CENTER_VERTICAL);
    		
    		// 标题间隔横线
    		int screenWidth = ScreenUtils.getScreenSize(context).x;
    		TextView lineTextView = new TextView(context);
    		// The divider spans the screen width less 10dp, so it reaches almost edge to edge
    		// under the title.
    		lineTextView.setWidth(screenWidth - DensityUtil.dpToPx(context, 10));
    		lineTextView.setHeight(DensityUtil.dpToPx(context, 0.75f));
		    lineTextView.setBackgroundColor(Color.parseColor("#D1D3D5"));
		    
    		titleTextView.setText(title);
    		// With a null title the title row and its divider are left out, leaving only the
    		// message and the button.
    		if (title != null) {
        		titleContentLayout.addView(titleTextView);
        		titleContentLayout.addView(lineTextView);
    		}
    		

	        TextView contentTextView = new TextView(context);
    		// Reuses the title's layout params object, so the message is also MATCH_PARENT in both
    		// directions.
    		contentTextView.setLayoutParams(titleTextparams);
    		contentTextView.setTextSize(13);
    		contentTextView.setPadding(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
    									DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10));
	        contentTextView.setText(message);
		    titleContentLayout.addView(contentTextView);


		    titleContentLayout.setGravity(Gravity.CENTER_VERTICAL);
		    TextView bottomTextView = new TextView(context);
    		// The button keeps full width but a fixed 50dp height, converted to pixels for this
    		// context.
    		LinearLayout.LayoutParams bottomLayoutparams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 50));
		    bottomTextView.setText("知道了");
    		bottomTextView.setLayoutParams(bottomLayoutparams);
    		bottomTextView.setTextSize(17);
    		bottomTextView.setTextColor(Color.WHITE);
    		bottomTextView.setBackgroundColor(Color.parseColor("#398DEE"));
    		bottomTextView.setGravity(Gravity.CENTER);
			bottomTextView.setOnClickListener(new DismissClickListener());
    		titleContentLayout.addView(bottomTextView);

	        hintDialog = new AlertDialog.Builder(context).setView(titleContentLayout).create();
    	// Together with the next line, back and outside taps are ignored, so the bottom button is
    	// the only way to close the dialog.
    	hintDialog.setCancelable(false);//false不取消对话框,返回键无法取消对话框
    	hintDialog.setCanceledOnTouchOutside(false);//false点击屏幕不消失
	    hintDialog.show();
    }

    public static void showProgress(Context context, boolean cancelable) {
    	// When a spinner already exists, the new context and cancelable flag are ignored and the
    	// old dialog is shown again.
    	if (progressDialog == null) {
    		progressDialog = new ProgressDialog(context);
    		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		progressDialog.setIndeterminate(false);
    		progressDialog.setMessage("请稍等...");
    		progressDialog.setCancelable(cancelable);//false：返回键无法取消，true反之
        	progressDialog.setCanceledOnTouchOutside(cancelable);//false：点击对话框外不消失，true反之
    	}
		progressDialog.show();
    }
}
