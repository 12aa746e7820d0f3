package com.melrafen;

import android.app.Activity;

/**
 * Base of the SDK's screens, which build their views in code.
 */
public class BaseActivity extends Activity {
}
