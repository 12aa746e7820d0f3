/*
 * Builds a dialog with a message and a single button. The constructor stores the texts, onCreate
 * builds the views from them in initView, and the window is set to 80% of the screen width. A tap
 * on the button calls the OnOkListener given to setListener and does not close the dialog itself.
 */
package com.jalsator.market.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsator.market.R;

public class DialogNetStateCustom extends Dialog{

	private Context context;
	
	private String message;
	private String buttonText;

	private OnOkListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	public void setListener(OnOkListener listener) {
		this.listener = listener;
	}

	public void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_net_state, null);
		this.setContentView(view);
		TextView messageTv = view.findViewById(R.id.tvMessage);
		TextView btn = view.findViewById(R.id.tvOk);
		messageTv.setText(message);
		btn.setText(buttonText);
		btn.setOnClickListener(new OkClickListener());
		Window window = getWindow();
		WindowManager.LayoutParams parms = window.getAttributes();
		// As in DialogIosCustom, a 1080-pixel-wide display gives an 864-pixel-wide dialog.
		parms.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		window.setAttributes(parms);
	}
	
	public DialogNetStateCustom(Context context, String message, String okText) {
		super(context, R.style.DialogIosStyle);
		this.context = context;
		this.message = message;
		this.buttonText = okText;
	}
	private class OkClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatching on the view id means only the tvOk view reaches the listener.
			switch (v.getId()) {
			case R.id.tvOk:
				listener.onOkClick();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The dialog stays open after the callback, so the implementation chooses whether to dismiss
	 * it.
	 */
	public interface OnOkListener {
		 void onOkClick();
	}
}
