package app.sdk;

import java.util.ArrayList;
import java.util.List;

import app.util.CollectionUtils;

/**
 * Process-wide state in static fields; checkCertification overwrites permissions, expiryTime,
 * hasSpeedTestCount and sdkKeyLegal.
 */
public class SdkConfig {

    public static String appId = "--------------------";

    /**
     * App key
     */
    public static String appKey = "--------------------";

    /**
     * service period
     */
    public static long expiryTime = 0;

    /**
     * rule
     */
    public static List<String> permissions = new ArrayList<>();


    /**
     * authentication result
     */
    public static boolean sdkKeyLegal = false;

    /**
     * whether speed tests remain
     */
    public static boolean hasSpeedTestCount = true;

    /**
     * Log Level.
     */
    public static int logLevel = 1;

    /**
     * Whether Open debug mode or not.<br>
     * Default false.
     */
    public static boolean debugMode = false;

    /**
     * source id sent with the result and device records
     */
    public static int sourceId = 0;

    /**
     * Each code is a distinct power of two, but hasPermission matches only on the name.
     */
    public enum Permission {
        SPEEDTEST(1, "speedtest"),
        DATA(2, "data"),
        NODE(4, "node"),
        RESOURCE(8, "resource"),
        SPEEDTEST_FUNC(16, "speedtest_func");

        public int code;
        public String name;

        Permission(int code, String name) {
            this.code = code;
            this.name = name;
        }
    }


    /**
     * Permission judgment.
     */
    public static boolean hasPermission(Permission permission) {
        // When no permissions are loaded, every permission check fails.
        if (CollectionUtils.isEmpty(permissions)) {
            return false;
        }

        for (String per : permissions) {
            if (permission.name.equalsIgnoreCase(per)) {
                return true;
            }
        }
        return false;
    }

}
