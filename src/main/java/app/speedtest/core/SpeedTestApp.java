package app.speedtest.core;

import android.content.Context;

import app.sdk.SdkConfig;
import app.speedtest.core.log.Logger;

public class SpeedTestApp {
    public static Context appContext;
    /**
     * These start at Double.MAX_VALUE so that any first measurement is lower.
     */
    public static double bestLatency = Double.MAX_VALUE;
    public static double bestJitter = Double.MAX_VALUE;

    /**
     * Returns null until init has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context, String apiKey, String https){
        Logger.enabled = false;
        Logger.debug = false;
        appContext = context;
        SdkConfig.appId = apiKey;
        SdkConfig.appKey = https;
    }
}
