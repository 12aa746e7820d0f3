/*
 * Starts the app's entry activity the way the system does, by resolving the MAIN/LAUNCHER intent
 * for the package. The first case taps start, answers the storage permission request with a grant,
 * and expects the main screen in a fresh task while the launcher finishes. That intent is then
 * used to build the main screen, whose four tabs and pager are checked, followed by the restart
 * helper. The second case fakes a running task with the launcher on top and runs the looper clock
 * until a maintenance dialog appears. Each case gets its own stub shop server, whose address is
 * written into the static ApiConfig.baseUrl.
 */
package com.jalsator.market.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.ui.main.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private ShopServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // The host: the shop server on this machine, storage mounted, CountDownTimer run by the looper clock.
        server = new ShopServer().start();
        ApiConfig.baseUrl = server.baseUrl();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared again in stop, so later classes in the same JVM keep the default timer
        // behaviour.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        System.clearProperty("robolectric.useRealCountDownTimer");
        server.stop();
    }

    /**
     * Builds whatever activity the manifest declares for MAIN/LAUNCHER in this package, so the
     * first case can assert that it is LauncherActivity rather than assume it.
     */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        intent.setClassName(app, name);
        // asSubclass throws if the resolved class is not an Activity.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void tappingStartWithStorageGrantedOpensMainWithFourTabs() throws Exception {
        Activity launcher = launch();
        assertEquals(LauncherActivity.class, launcher.getClass());

        launcher.findViewById(R.id.tvTest).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        // Nothing but the system's permission dialog opens before the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(launcher).getNextStartedActivity().getAction());
        // getNextStartedActivity removes the intent it returns, so a second call returning null
        // proves that only the permission dialog was started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The user allows: the system grants, then answers the activity.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        // One PERMISSION_GRANTED per requested permission, in the same order, as the callback
        // pairs them by index.
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // clear-task needs new-task
        // Masking with both flags requires each of them to be set while allowing any other flags.
        assertEquals(fresh, next.getFlags() & fresh);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling the main looper lets posted work finish before the tabs and pager are read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).getMenu();
        assertEquals(4, tabs.size());
        int[] ids = {R.id.navigation_home, R.id.navigationAllGood, R.id.navigationCar, R.id.navigationPerson};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], tabs.getItem(i).getItemId());
        }
        // The first tab, home, is the one selected on open.
        assertTrue(tabs.getItem(0).isChecked());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter().getCount());

        // The restart helper relaunches the launcher in a fresh task, also from a non-activity context.
        LauncherActivity.restart(app, "");
        // The start is read from the application's shadow because the application, not an
        // activity, was the context given to the helper.
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fresh, next.getFlags() & fresh);
    }

    @Test
    public void timerShowsMaintenanceDialogWhileLauncherIsOnTop() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, LauncherActivity.class);
        // Only the task list is faked; its single entry reports LauncherActivity as the top
        // activity to anything that asks the activity manager.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        launch();
        // Nothing shows after 900 ms of looper time, but a dialog shows after 1100 ms, so the
        // timer fires between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统维护中...", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // Tapping OK must dismiss the dialog.
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());
    }
}
