/*
 * A LinearLayout that reports height changes. Each onSizeChanged posts a KeyboardToggleTask with
 * this view and the old and new heights to a Handler, which runs it later on the thread that
 * created the view. The task can reach the listener that setKeyBordStateListener stores.
 */
package com.melrafen;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutView extends LinearLayout
{

	private Handler handler = new Handler();

	KeyboardToggleListener keyBoardListener;

	public LinearLayoutView(Context context)
	{
		super(context);
	}

	public LinearLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r,
			int b)
	{
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh)
	{
		// On the first layout oldh is 0, so a task is posted then as well.
		super.onSizeChanged(w, h, oldw, oldh);
		// 高度变化交给任务判断软键盘的弹出或收起
		handler.post(new KeyboardToggleTask(this,oldh, h));
	}

	public void setKeyBordStateListener(
			KeyboardToggleListener keyBordStateListener)
	{
		this.keyBoardListener = keyBordStateListener;
	}



}
