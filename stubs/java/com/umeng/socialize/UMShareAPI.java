package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (Umeng share is not served). A share
 * app's result would be handed to the share under way; ShareAction never starts one here (no share
 * app), so a result has nothing to go to.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
