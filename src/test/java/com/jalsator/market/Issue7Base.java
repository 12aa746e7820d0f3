package com.jalsator.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsator.market.common.cache.UserCache;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import shopstub.ShopServer;
import shopstub.ShopStore;

/** Starts the shop server for the goods-detail, membership and introducer tests and logs a user in. */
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

    /** What a successful login leaves (LoginActivity), with the token the server gives at login. */
    protected ShopStore.User login(String name) {
        for (ShopStore.User u : server.store.users) {
            if (u.login_name.equals(name)) {
                u.token = "token-" + u.user_id + "-" + System.nanoTime();
                ApiConfig.selectedAddressIndex = u.user_id;
                ApiConfig.userToken = u.login_name;
                ApiConfig.userName = u.invitation_code;
                ApiConfig.userAvatar = u.token;
                UserCache.loggedIn = true;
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
