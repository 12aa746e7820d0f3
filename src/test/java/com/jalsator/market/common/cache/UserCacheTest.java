/*
 * Checks that UserCache.saveLogin persists the login state, the name and the trimmed password, so
 * a fresh UserCache built on the application reads them back. Also checks that clear drops the
 * login state but keeps the user name.
 */
package com.jalsator.market.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCacheTest {

    @Test
    public void savedLoginOutlivesARestartUntilLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditText name = new EditText(app);
        EditText password = new EditText(app);
        name.setText("test01");
        // The spaces around the password are not kept: it reads back as secret.
        password.setText(" secret ");
        UserCache.saveLogin(name, password);
        assertTrue(UserCache.loggedIn);

        UserCache.instance = new UserCache(app); // what the launcher does at the next start
        assertEquals("true", UserCache.get(UserCache.KEY_LOGIN_STATE));
        assertEquals("test01", UserCache.get(UserCache.KEY_USER_NAME));
        assertEquals("secret", UserCache.get(UserCache.KEY_PASSWORD));

        UserCache.clear();
        assertFalse(UserCache.loggedIn);
        UserCache.instance = new UserCache(app);
        // After clear, the login-state key has no value at all rather than "false", while the user
        // name is kept.
        assertNull(UserCache.get(UserCache.KEY_LOGIN_STATE));
        assertEquals("test01", UserCache.get(UserCache.KEY_USER_NAME));
    }
}
