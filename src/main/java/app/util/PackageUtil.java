/*
 * Reads this app's package name and versionName from the context's PackageManager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * The versionName of the app; an empty string when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only; versionName is still null when the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
