package com.melrafen;

import com.melrafen.fastpay.DebugLog;

/**
 * Turns a height change of LinearLayoutView into a keyboard state for its listener.
 */
class KeyboardToggleTask implements Runnable {
	final int height;
	final int oldHeight;
	final LinearLayoutView view;

	KeyboardToggleTask(final LinearLayoutView view,
			int oldHeight, int height) {
		this.view = view;
		this.oldHeight = oldHeight;
		this.height = height;
	}

	/**
	 * Only a shrink of more than 50, as when the keyboard opens, reports 1. For example, 900 to 800
	 * gives 1, while 800 to 900 or 840 to 800 gives 0. A null listener gets nothing.
	 */
	public void run() {
		// 高度变化超过50视为软键盘弹起
		if (this.oldHeight - this.height > 50) {
			DebugLog.log("LinearLayoutView onSizeChanged() 弹起");
			if (this.view.keyBoardListener != null)
				this.view.keyBoardListener.onKeyboardToggled(1);
		} else {
			DebugLog.log("LinearLayoutView onSizeChanged() 隐藏");
			if (this.view.keyBoardListener != null)
				this.view.keyBoardListener
						.onKeyboardToggled(0);
		}
	}
}
