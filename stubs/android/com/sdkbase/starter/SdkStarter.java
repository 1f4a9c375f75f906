// Stand-in for the outside SDK starter com.sdkbase.starter (not part of this tree): starts nothing.
package com.sdkbase.starter;

import android.content.Context;
import android.util.Log;

public class SdkStarter {

    /**
     * Logs the start instead of running the outside SDK's start work.
     */
    public static void start(Context context) {
        Log.i("SdkStarter", "start " + context.getPackageName());
    }
}
