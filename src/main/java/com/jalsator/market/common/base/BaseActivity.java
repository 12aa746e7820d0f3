/*
 * Shared base for the app's screens: each activity registers itself with ActivityManager2 on
 * creation, flags itself resumed between onResume and onPause, and reports both moments to
 * MobclickAgent. Loading HUDs and error toasts are drawn on the static appContext rather than on
 * this instance. That context is the activity created last, or the one given to
 * setCurrentActivity. A static receiver reacts to connectivity broadcasts by showing one shared
 * no-network dialog on that same context. Launches go through launchActivity, which runs on the UI
 * thread and picks the transition. Subclasses supply initViews, initData and the BaseView methods
 * not defined here.
 */
package com.jalsator.market.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.huiji.progress.SVProgressHUD;
import com.jalsator.market.R;
import com.jalsator.market.common.http.exception.ExceptionHandler;
import com.jalsator.market.common.http.exception.ResponeThrowable;
import com.jalsator.market.common.manager.ActivityManager2;
import com.jalsator.market.common.utils.NetworkUtils;
import com.jalsator.market.common.widget.DialogNetStateCustom;
import com.jalsator.market.common.widget.toast.ToastHelper;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

	/**
	 * Static, so every instance and the static network code share one target; it is overwritten by
	 * each onCreate and by setCurrentActivity.
	 */
	private static Context appContext;
	public Resources resources;
	private boolean resumed = false;
	private boolean receiverRegistered = false;
	protected Intent intent = null;
	protected int enterAnim = R.anim.fade;
	protected int exitAnim = R.anim.right_push_out;
	/**
	 * One dialog shared across activities; it is set to null whenever appContext changes, so the
	 * next dialog is built on the new context instead of reusing one tied to an older activity.
	 */
	private static DialogNetStateCustom netStateDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netStateDialog = null;
		appContext = this;
		resources = getResources();
		ActivityManager2.getInstance().addActivity(this);
	}

	public void setCurrentActivity(BaseActivity activity){
		netStateDialog = null;
		appContext = activity;
	}

	protected abstract void initViews();

	protected abstract void initData();

	@Override
	public void showLoading(String text) {
		SVProgressHUD.showWithMaskType(appContext, SVProgressHUD.SVProgressHUDMaskType.None);
	}

	public void showCancelableLoading(){
		SVProgressHUD.showWithMaskType(appContext, SVProgressHUD.SVProgressHUDMaskType.ClearCancel);
	}

	public void showInfoHud(String message){
		SVProgressHUD.showInfoWithStatus(appContext, message, SVProgressHUD.SVProgressHUDMaskType.Gradient);
	}

	public void showSuccessHud(String message){
		SVProgressHUD.showSuccessWithStatus(appContext, message, SVProgressHUD.SVProgressHUDMaskType.Clear);
	}
	public void showStatusHud(String message){
		SVProgressHUD.showWithStatus(appContext, message, SVProgressHUD.SVProgressHUDMaskType.ClearCancel);
	}
	public void showProgressHud(String message){
		SVProgressHUD.showWithProgress(appContext, message, SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
	}

	@Override
	public void dismissLoading() {
		SVProgressHUD.dismiss(appContext);
	}

	@Override
	public void showError(Throwable e) {
		// ExceptionHandler maps the throwable to a code and message; only a non-empty message is
		// logged and toasted, so an error without a message shows nothing at all.
		ResponeThrowable error = ExceptionHandler.handleException(e);
		if (error != null && error.message != null && !error.message.isEmpty()) {
			Logger.d("-----------e code --------------: " + error.code);
			ToastHelper.getInstance(appContext).showMessage(error.message);
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
    }
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		MobclickAgent.onPause(this);
	}

	/**
	 * Static, so it can be instantiated without an enclosing activity; it reaches the UI only
	 * through the static appContext and the shared dialog.
	 */
	public static class NetWorkStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				// A missing active network, or one reported unavailable, leads to the dialog; any
				// exception here, such as a null service, is printed and dropped.
				if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
					onNetworkUnavailable();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	static void onNetworkUnavailable() {
         showNetStateDialog();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Collapsing the selection to the text length puts the cursor after the last character, e.g.
	 * at 3 for "abc"; text that is not Spannable is left as it is.
	 */
	public void moveCursorToEnd(EditText editText) {

		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
	public void startActivityDefault(Intent intent) {
		startActivityWithAnim(intent, true);
	}
	public void startActivityWithAnim(Intent intent, boolean isPushRight) {
		launchActivity(intent, -1, isPushRight);
	}
	public void startActivityWithRequestCode(Intent intent, int requestCode) {
		launchActivity(intent, requestCode, true);
	}
	/**
	 * Posts the launch to the UI thread. A negative requestCode means a plain start:
	 * startActivityWithAnim passes -1 and so calls startActivity, while
	 * startActivityWithRequestCode(intent, 5) calls startActivityForResult with 5. The transition
	 * is overridden after the start call, because overridePendingTransition applies to the
	 * activity just started. The intent inside the Runnable is this parameter, not the intent
	 * field.
	 */
	public void launchActivity(Intent intent, int requestCode, boolean isPushRight) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// A null intent is logged and ignored, with no launch and no change of animation.
				if (intent == null) {
					Log.w("fwefwwe---",
							"toActivity  intent == null >> return;");
					return;
				}
				if (requestCode < 0) {
					startActivity(intent);
				} else {
					startActivityForResult(intent, requestCode);
				}
				if(isPushRight) {
					overridePendingTransition(R.anim.right_push_in, R.anim.hold);
				}else{
					overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
				}
			}
		});
	}
	public final void runOnMainThread(Runnable runnable) {
		this.runOnUiThread(runnable);
	}
	/**
	 * True only while this instance is between onResume and onPause; the appContext check only
	 * tells that some activity has been created.
	 */
	public final boolean isActive() {
		return resumed && appContext != null;
	}
	/**
	 * Checks connectivity again through NetworkUtils before acting. The dialog is built once on
	 * appContext and then reused. It is shown only if it is not already showing, so repeated
	 * broadcasts do not stack dialogs, and its OK listener only dismisses it.
	 */
	private static void showNetStateDialog() {
		Logger.d("    ---fwefw-  网络状态发生变化");
		if (!NetworkUtils.isNetworkAvailable(appContext)) {
			if (netStateDialog == null) {
				netStateDialog = new DialogNetStateCustom(appContext, "当前无网络，请检查您的网络状态", "好的");
			}
			if (!netStateDialog.isShowing()) {
				netStateDialog.show();
				netStateDialog.setListener(new DialogNetStateCustom.OnOkListener() {
					@Override
					public void onOkClick() {
						if(netStateDialog != null)
							netStateDialog.dismiss();
					}
				});
			}
		}
	}

}
