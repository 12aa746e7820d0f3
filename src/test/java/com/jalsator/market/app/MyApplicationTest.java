/*
 * Checks that a screen built on BaseActivity reacts to the network going away. No active network
 * is reported and the connectivity broadcast is delivered, and the latest dialog then shows the
 * no-network message.
 */
package com.jalsator.market.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalsator.market.R;
import com.jalsator.market.common.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * BaseActivity with each hook overridden here left empty, so the only behavior that runs is
     * what BaseActivity and the application bring.
     */
    public static class Screen extends BaseActivity {
        @Override protected void initViews() { }
        @Override protected void initData() { }
        @Override public void showToast(String text) { }
        @Override public void showDialog(String title, String msg) { }
        @Override public void showConfirmDialog(String title, String msg, Boolean isSubmitImage) { }
        @Override public void showInfo(String message) { }
        @Override public void setLoadingState(Boolean loading) { }
    }

    @Test
    public void losingTheNetworkShowsTheNoNetworkDialog() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Screen.class).setup();
        // A null active network is how the shadowed connectivity manager reports that there is no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so it must be idled before any dialog
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前无网络，请检查您的网络状态", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
    }
}
