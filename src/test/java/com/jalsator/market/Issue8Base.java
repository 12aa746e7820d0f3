package com.jalsator.market;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.support.v4.app.Fragment;

import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.main.fragment.CarFragment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopstub.ShopServer;
import shopstub.ShopStore;

/** Cart, order and address tests: the shop server on this machine and test01 logged in as LoginActivity leaves it. */
public abstract class Issue8Base {
    protected ShopServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new ShopServer().start();
        ApiConfig.baseUrl = server.baseUrl();
        login(server.store.users.get(0));
    }

    @After
    public void stopAll() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        server.stop();
    }

    /** What a successful login leaves (LoginActivity.login), with the token the server gave. */
    public static void login(ShopStore.User user) {
        user.token = "token-" + user.login_name;
        UserCache.loggedIn = true;
        ApiConfig.userId = user.user_id;
        ApiConfig.loginName = user.login_name;
        ApiConfig.invitationCode = user.invitation_code;
        ApiConfig.password = user.password;
        ApiConfig.token = user.token;
        ApiConfig.avatarUrl = ApiConfig.baseUrl + user.headimgurl;
    }

    /** An error reply as the shop may send one: code -1 and its message, no data. */
    public static ShopServer.Reply noData(String msg) {
        return ShopServer.bytes("application/json; charset=utf-8", ("{\"code\":-1,\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    protected ShopStore.CartRow cartRow(ShopStore.User user, String cartId, ShopStore.Goods g, int quantity) {
        ShopStore.CartRow row = new ShopStore.CartRow();
        row.user_id = user.user_id;
        row.cart_id = cartId;
        row.goods_id = g.goods_id;
        row.goods_name = g.goods_name;
        row.goods_profile = g.goods_profile;
        row.price = g.price;
        row.PV = g.PV;
        row.quantity = "" + quantity;
        row.default_url = g.default_url;
        row.orders_type = "1";
        row.goods_spec_id = "1";
        server.store.carts.add(row);
        return row;
    }

    /** Starts the activity the intent names, as the system does after startActivity. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        top(cls);
        return c.get();
    }

    /** What the system reports as the top activity. */
    protected static void top(Class<? extends Activity> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Starts the activity that from asked for last, checking it is of class cls. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return open(cls, intent);
    }

    /** A finger put down on v at (x0, y0), moved in ten steps to (x1, y1) and lifted. */
    protected static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The cart tab's view (other tabs have views of the same ids), null until the tab is made. */
    protected static View cartView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** Runs the main looper (answers of the server arrive there) until done holds, for at most 10 s. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // a frame's time passes too, so views lay out what changed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
