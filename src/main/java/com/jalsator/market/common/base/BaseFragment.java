/*
 * Shared base for the app's fragments: it keeps the host context from onCreate for HUDs and
 * toasts. On resume and pause it reports page start and end to MobclickAgent under the class name,
 * and it turns errors into toasts through ExceptionHandler. Subclasses supply initViews, initData
 * and the BaseView methods not defined here.
 */
package com.jalsator.market.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.widget.EditText;

import com.huiji.progress.SVProgressHUD;
import com.jalsator.market.app.MyApplication;
import com.jalsator.market.common.http.exception.ExceptionHandler;
import com.jalsator.market.common.http.exception.ResponeThrowable;
import com.jalsator.market.common.widget.toast.ToastHelper;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment implements BaseView {
    public Context context;
	private String tag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here; HUD and toast calls made before onCreate see null, and later calls
		// keep using this stored context.
		context = getContext();
		// The class name names this page for analytics, so onResume and onPause report the same
		// tag and every visit to the page is counted under it.
		tag = getClass().getSimpleName();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	/**
	 * Casts the host activity's application, so it works only while the fragment is attached and
	 * the application is a MyApplication.
	 */
	protected final MyApplication getApp() {
        return (MyApplication) getActivity().getApplication();
    }

    protected abstract void initViews();

    protected abstract void initData();

	@Override
	public void showLoading(String text) {
		SVProgressHUD.showWithMaskType(context, SVProgressHUD.SVProgressHUDMaskType.None);
	}

	@Override
	public void dismissLoading() {
		SVProgressHUD.dismiss(context);
	}

	@Override
	public void showToast(String text) {
		// Null or empty text is skipped; other text is shown centred through the ToastHelper for
		// the stored context.
		if(text != null && !text.isEmpty())
			ToastHelper.getInstance(context).setGravity(Gravity.CENTER, 0, 0).showMessage(text);
	}

	@Override
	public void showError(Throwable e) {
		ResponeThrowable error = ExceptionHandler.handleException(e);
		if (error != null && error.message != null && !error.message.isEmpty()) {
			Logger.d("-----------e code --------------: " + error.code);
			ToastHelper.getInstance(context).showMessage(error.message);
		}
	}

	public void moveCursorToEnd(EditText editText) {

		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
