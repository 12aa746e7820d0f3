package com.jalsator.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.andview.refreshview.XRefreshView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopstub.ShopServer;

/** Issue 10, team and money jobs: the shop server on this machine, test01 logged in as LoginActivity leaves a login. */
@RunWith(RobolectricTestRunner.class)
public abstract class Issue10TeamMoneyBase {
    protected ShopServer server;
    /** Where the screens are started from, as PersonFragment starts them from its activity. */
    protected Activity host;

    @Before
    public void logIn() throws Exception {
        server = new ShopServer().start();
        ApiConfig.baseUrl = server.baseUrl();
        Issue8Base.login(server.store.users.get(0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The screen the activity just started, set up. */
    protected <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Runs the main looper (its clock too) until done, for at most 10 s. */
    protected static void idle(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Types text into a search field and presses Enter. */
    public static void enter(EditText search, String text) {
        search.setText(text);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** A pull up (load more); false, so idle(() -> done || more(xfv)) pulls up until done. */
    public static boolean more(XRefreshView xfv) {
        xfv.notifyLoadMore();
        return false;
    }

    /** The rows a list shows. */
    protected static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter<?>) rv.getAdapter()).getAdapterItemCount();
    }
}
