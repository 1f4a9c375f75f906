/*
 * Starts system settings screens from the given Activity so the user can change network or
 * permission settings.
 */
package app.speedtest.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings screens.
 */
public class SettingsLauncher {

    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Opens this app's details page, where its permissions can be granted.
     */
    public static void openAppSettings(Activity activity) {
        // The uri reads package:<package name>, which picks the app whose details are shown.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
