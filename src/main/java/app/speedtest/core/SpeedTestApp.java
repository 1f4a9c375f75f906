/*
 * Process-wide static state: init turns logging off, keeps the context, and copies apiKey into
 * SdkConfig.appId and https into SdkConfig.appKey.
 */
package app.speedtest.core;

import android.content.Context;

import app.sdk.SdkConfig;
import app.speedtest.core.log.Logger;

public class SpeedTestApp {
    public static Context appContext;
    /**
     * These start at Double.MAX_VALUE, which DoubleUtils.isValidNumber treats as unset.
     */
    public static double latitude = Double.MAX_VALUE;
    public static double longitude = Double.MAX_VALUE;

    /**
     * Returns whatever context init received, or null until init runs.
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
