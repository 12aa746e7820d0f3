package com.jalsator.market.common.cache;

import android.content.Context;
import android.widget.EditText;

import com.jalsator.market.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The saved account, in a properties file in the app's files folder, and the app's one logged-in
 * flag: saveLogin sets it, clear and LoginActivity's logout reset it.
 */
public class UserCache {

    public static final String KEY_LOGIN_STATE = "login_state";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_PASSWORD = "password";

    public static UserCache instance;
    public static boolean loggedIn = false;

    private final File file;
    private final Properties values = new Properties();

    public UserCache(Context context) throws IOException {
        file = new File(context.getFilesDir(), "user_cache.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            }
        }
    }

    /**
     * The saved value, or null when there is none.
     */
    public static String get(String key) {
        return instance.values.getProperty(key);
    }

    /**
     * Opens the store if the app has not (MyApplication normally does at start).
     */
    public static void prepare() {
        if (instance == null) {
            try {
                instance = new UserCache(MyApplication.getInstance());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After a successful login: name, trimmed password and login state "true", which makes the
     * next start log in by itself.
     */
    public static void saveLogin(EditText name, EditText password) {
        instance.values.setProperty(KEY_LOGIN_STATE, "true");
        saveAccount(name.getText().toString(), password.getText().toString().trim());
        loggedIn = true;
    }

    /**
     * The account the login form is filled with; the login state is left as it is.
     */
    public static void saveAccount(String name, String password) {
        instance.values.setProperty(KEY_USER_NAME, name);
        instance.values.setProperty(KEY_PASSWORD, password);
        instance.save();
    }

    /**
     * Logout: no more automatic login; name and password stay for the login form.
     */
    public static void clear() {
        loggedIn = false;
        instance.values.remove(KEY_LOGIN_STATE);
        instance.save();
    }

    private void save() {
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
