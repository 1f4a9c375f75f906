/*
 * Stores the application Context in a static field for code that has no context of its own. It
 * also starts the speed-test SDK with debug output off when the process starts.
 */
package com.zennora.cn;

import android.app.Application;
import android.content.Context;

import cn.dalvetix.speedtest_sdk.SpeedTestSdk;

public class WifiApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        SpeedTestSdk.init(this, "YOUR_APP_ID",
                "YOUR_APP_KEY");
        SpeedTestSdk.setDebug(false);
    }
}
