package com.jalsator.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;

import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.ui.login.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import shopstub.ShopServer;
import shopstub.ShopStore;

/** Starts the shop server for the goods-detail, membership and introducer tests; logs a user in through the login screen. */
public abstract class Issue7Base {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer().start();
        ApiConfig.baseUrl = server.baseUrl();
        UserCache.loggedIn = false;
    }

    @After
    public void stopServer() {
        UserCache.loggedIn = false;
        server.stop();
    }

    /** Logs name in through LoginActivity (seeded password name + "pw"); the server's record of the user. */
    protected ShopStore.User login(String name) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_loginUserName)).setText(name);
        ((EditText) login.findViewById(R.id.et_loginPassword)).setText(name + "pw");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> UserCache.loggedIn);
        for (ShopStore.User u : server.store.users) {
            if (u.login_name.equals(name)) {
                return u;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Runs the main looper (its clock too, for delayed loads) until done, for at most 10 s. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
