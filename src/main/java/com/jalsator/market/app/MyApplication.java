package com.jalsator.market.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.common.utils.ToastUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;

/**
 * Sets up what the static helpers need before any screen runs. The instance is set first, because
 * StorageUtils reads it when its class loads.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * WeChat API; OrderPayActivity registers the app id and sends pay requests through it.
     */
    public static IWXAPI api;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        api = WXAPIFactory.createWXAPI(this, ApiConfig.wechatAppId);
        StorageUtils.init(this);
        ToastUtils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // The app key comes from the manifest's UMENG_APPKEY meta-data.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        try {
            UserCache.instance = new UserCache(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        registerReceiver(new BaseActivity.NetWorkStateReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
