/*
 * Shows a short toast asking the user to check the network settings.
 */
package com.melrafen.fastpay;

import android.content.Context;
import android.widget.Toast;

public class NoNetworkTips {
	public static void show(Context context) {
		Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
	}
}
