// Stand-in for the JPush Android SDK (cn.jiguang.sdk:jpush, not served on Maven Central): reports nothing anywhere.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class JPushInterface {

    /**
     * Logs the wake-up data instead of sending it to the push service.
     */
    public static void reportWakedData(Context context, Bundle extras, int whichPushSDK) {
        Log.i("JPushInterface", "reportWakedData " + whichPushSDK + " " + extras);
    }
}
