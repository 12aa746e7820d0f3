package com.jalsator.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.payment.AgreementConfig;
import paystub.PayGateway;
import shopstub.ShopServer;

/**
 * Not a test: "starts" the app under Robolectric. Not matched by Surefire's default includes, so it runs only when named:
 *   mvn -q test -Dtest=AppLauncher [-Dlaunch.activity=com.jalsator.market.ui.main.MainActivity] [-Dlaunch.seconds=2]
 * Idles the main looper for launch.seconds (default 2: images load in the background).
 * First starts the shop server replacement and the pay gateway stand-in on 127.0.0.1 and points the app's settings
 * at them (the placeholder hosts are never called), then prints the view tree and writes target/launch/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        ShopServer server = new ShopServer().start();
        ApiConfig.baseUrl = server.baseUrl();
        ApiConfig.xmppHost = "localhost";
        PayGateway gateway = new PayGateway().start();
        // Both hosts point at the gateway, so whichever one PayTask.initialize picks from its
        // online flag, payment requests stay local.
        AgreementConfig.onlineHost = gateway.baseUrl();
        AgreementConfig.testHost = gateway.baseUrl();
        System.out.println("[launch] shop server " + server.baseUrl() + ", pay gateway " + gateway.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // The launch.activity property wins over the manifest's launcher activity; if neither
        // gives a name, Class.forName throws a NullPointerException.
        String name = System.getProperty("launch.activity", launcher == null ? null : launcher.activityInfo.name);
        System.out.println("[launch] application " + app.getClass().getName() + ", launcher activity " + name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        intent.setClassName(app, name);
        // setup runs the lifecycle up to a resumed, visible window, which gives the decor view a
        // laid-out size before the screenshot.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();

        // The loop runs at least once, even for launch.seconds 0; the 20 ms sleep lets background
        // threads post their results, so 2 s gives about 100 rounds.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 2L);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);

        View root = activity.getWindow().getDecorView();
        dump(root, 0);
        // createBitmap rejects a zero width or height, so the decor view must have been laid out
        // by now.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/launch/" + cls.getSimpleName() + ".png");
        // Creates target/launch when it is absent, so the first run can write the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[launch] screenshot " + out.getAbsolutePath() + " (" + out.length() + " bytes)");
        controller.pause().stop().destroy();
        server.stop();
        gateway.stop();
    }

    /**
     * Prints one line per view, indented two spaces per level, with its class, id, any TextView
     * text and pixel size, then recurses into the children in order.
     */
    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder("[launch] ");
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry, such as ones set at runtime, throw
                // NotFoundException and print as hex instead, e.g. 0x7f0a0012 as "#7f0a0012".
                sb.append(" @").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
