/*
 * Builds a dialog with a title, a message and two buttons. The constructors only store the texts
 * and an optional alignment. onCreate then builds the views in initView, so the values are read
 * when the dialog is first created. The message can be centred or right-aligned, the title is
 * hidden when empty, and the window is sized to 80% of the screen width. Button taps go to a
 * DialogButtonListener and do not close the dialog themselves.
 */
package com.jalsator.market.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.market.R;

public class DialogIosCustom extends Dialog{

    /**
     * These constants are compared only against alignMode in initView. Any other value, including
     * the 0 left by the five-argument constructor, keeps the message params from the layout.
     */
    public static int ALIGN_CENTER=13;
    public static int ALIGN_RIGHT=9;

	private Context context;
	
	private String title;
	private String message;
	private String leftText;
	private String rightText;

	private DialogButtonListener listener;

	private int alignMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	public void setListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	public void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_view, null);
		this.setContentView(view);
		TextView messageTv = view.findViewById(R.id.tvMessage);
		TextView leftBtn = view.findViewById(R.id.tvBtnLeft);
		TextView rightBtn = view.findViewById(R.id.tvBtnRight);
		TextView titleTv = view.findViewById(R.id.tvTitle);
		// Only an empty title hides the title view; any other value, null included, is passed to
		// setText.
		if("".equals(title)){
			titleTv.setVisibility(View.GONE);
		}else {
            titleTv.setText(title);
        }

		if(alignMode==ALIGN_CENTER) {
			// A fresh params object replaces the one from the layout, so any margins or rules set
			// in XML for the message are dropped.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			messageTv.setLayoutParams(params);
		}else if(alignMode==ALIGN_RIGHT){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			messageTv.setLayoutParams(params);
		}
		messageTv.setText(message);
		leftBtn.setText(leftText);
		rightBtn.setText(rightText);
		leftBtn.setOnClickListener(new ButtonClickListener());
		rightBtn.setOnClickListener(new ButtonClickListener());
		Window window = getWindow();
		WindowManager.LayoutParams parms = window.getAttributes();
		// The width is 80% of the display width, so a screen 1080 pixels wide gives a dialog 864
		// pixels wide.
		parms.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		window.setAttributes(parms);
	}
	
	/**
	 * This constructor leaves alignMode at 0, so the message keeps its layout positioning.
	 */
	public DialogIosCustom(Context context, String title,String message, String leftText,String rightText) {
		super(context, R.style.DialogIosStyle);
		this.context = context;
        this.title=title;
		this.message = message;
		this.leftText = leftText;
		this.rightText = rightText;
	}
	
	public DialogIosCustom(Context context, String title,String message, String leftText,String rightText, int alignMode) {
		super(context, R.style.DialogIosStyle);
		this.context = context;
        this.title=title;
		this.message = message;
		this.leftText = leftText;
		this.rightText = rightText;
		this.alignMode = alignMode;
	}

	/**
	 * The listener dispatches on the clicked view's id, so a single class serves both buttons.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvBtnLeft:
				listener.onLeftClick();
				break;
			case R.id.tvBtnRight:
				listener.onRightClick();
				break;

			default:
				break;
			}
		}

	}
	
	public interface DialogButtonListener {
		public void onLeftClick();

		public void onRightClick();
	}
}
