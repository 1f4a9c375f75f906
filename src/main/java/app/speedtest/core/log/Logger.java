/*
 * Writes to android.util.Log under the one tag SpeedTest, behind two global switches any code may
 * flip at run time. The short names i, d, log(String) and error(Throwable) forward to info, debug
 * and e, so each level's check lives in one place.
 */
package app.speedtest.core.log;

import android.util.Log;

/**
 * Static logging entry points of the SDK. Nothing is written while enabled is false; the debug
 * level also needs debug.
 */
public class Logger {
    private static final String TAG = "SpeedTest";

    /**
     * Both switches start true, so everything is logged until a caller turns them off.
     */
    public static boolean enabled = true;
    public static boolean debug = true;

    public static void log(String msg) {
        debug(msg);
    }

    /**
     * Writes at debug level and needs both switches, while e and error(Throwable) need only
     * enabled.
     */
    public static void log(Throwable e) {
        if (enabled && debug) Log.d(TAG, String.valueOf(e), e);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void e(Throwable e) {
        if (enabled) Log.e(TAG, String.valueOf(e), e);
    }

    public static void info(String msg) {
        // String.valueOf turns a null message into the text "null".
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void info(Throwable e) {
        if (enabled) Log.i(TAG, String.valueOf(e), e);
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        e(e);
    }

    public static void debug(String msg) {
        if (enabled && debug) Log.d(TAG, String.valueOf(msg));
    }
}
