/*
 * Returns the current Wi-Fi connection info by asking the context's WifiManager system service for
 * it.
 */
package app.serverlist;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.speedtest.core.AsyncWrapper;

public class WifiInfoProvider extends AsyncWrapper {

    public WifiInfo getWifiInfo(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

}
