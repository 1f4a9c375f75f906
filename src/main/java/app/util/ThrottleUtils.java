/*
 * Returns false at most once per 1000 ms and true otherwise. For example, calls at 5000, 5400 and
 * 6000 ms return false, true, false.
 */
package app.util;

public class ThrottleUtils {
    public static long lastCheckTime;

    public static boolean isThrottled() {
        long timeMillis = System.currentTimeMillis();
        boolean result = true;
        if (timeMillis - lastCheckTime >= 1000) {
            result = false;
            lastCheckTime = timeMillis;
        }
        return result;
    }
}
