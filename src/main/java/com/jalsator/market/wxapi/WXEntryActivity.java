/*
 * Receives share results returned to this activity and logs the incoming intent. After the parent
 * class has handled the result, it passes the same request code, result code and data on to
 * UMShareAPI.
 */
package com.jalsator.market.wxapi;

import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Umeng分享回调页面
 */

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("================data:"+ data);
        UMShareAPI.get(WXEntryActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
