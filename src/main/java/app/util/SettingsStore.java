/*
 * Lazily created wrapper over the private "settings" SharedPreferences file that reads ints,
 * booleans and trimmed strings and writes strings synchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.speedtest.core.log.Logger;

public class SettingsStore {
    public static SettingsStore settingsStore;
    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static SettingsStore getInstance(Context context) {
        if (settingsStore == null) {
            settingsStore = new SettingsStore(context);
        }
        return settingsStore;
    }

    public int getInt(String key, int value) {
        Logger.log("getIntValue");
        return preferences.getInt(key, value);
    }

    public Boolean getBoolean(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    public String getString(String key) {
        // Absent keys give "" before trimming.
        return preferences.getString(key, "").trim();
    }

    public void putString(String key, String value) {
        // commit writes synchronously, and its success flag is ignored.
        preferences.edit().putString(key, value).commit();
    }
}
