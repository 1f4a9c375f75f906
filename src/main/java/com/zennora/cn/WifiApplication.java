package com.zennora.cn;

import android.app.Application;
import android.content.Context;

import cn.dalvetix.speedtest_sdk.b_2;

public class WifiApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line has run.
        appContext = getApplicationContext();

        b_2.a(this, "YOUR_APP_ID",
                "YOUR_APP_KEY");
        b_2.a(false);
    }
}
