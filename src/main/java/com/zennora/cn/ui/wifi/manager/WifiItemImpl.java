/*
 * Read-only view of one scan result for the Wi-Fi list. Names, signal and security come from the
 * ScanResult on each call, and the saved state comes from whether a configuration is present. The
 * connected flag is fixed when WifiHelper builds the list, and the deprecated members return the
 * current values.
 */
package com.zennora.cn.ui.wifi.manager;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * One scan result with its saved configuration (null when the network is not saved) and whether
 * it is the connected network.
 */
public class WifiItemImpl implements WifiItem {
    private final ScanResult result;
    private final WifiConfiguration config;
    private final boolean connected;
    private String password;

    public WifiItemImpl(ScanResult result, WifiConfiguration config, boolean connected) {
        this.result = result;
        this.config = config;
        this.connected = connected;
    }

    @Override
    public String getSsid() {
        return result.SSID;
    }

    @Override
    public String getBssid() {
        return result.BSSID;
    }

    /**
     * Empty for a network that is neither connected nor saved.
     */
    @Override
    public String getStatusText() {
        // Connected takes precedence, so a saved network that is connected shows the connected
        // text.
        return connected ? "已连接" : isSaved() ? "已保存" : "";
    }

    /**
     * The adapter shows the status only where this is not empty.
     */
    @Override
    public String getStatusHint() {
        return getStatusText();
    }

    @Override
    public String getDescription() {
        return isSecured() ? "加密" : "开放";
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean isSecured() {
        String caps = result.capabilities;
        // This is a substring test on the capability string: [WPA2-PSK-CCMP][ESS] contains PSK and
        // counts as secured, while [ESS] alone is open.
        return caps.contains("WEP") || caps.contains("PSK") || caps.contains("EAP");
    }

    @Override
    public boolean isSaved() {
        return config != null;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public int getSignalLevel() {
        // Maps the RSSI in dBm to five buckets, 0 to 4.
        return WifiManager.calculateSignalLevel(result.level, 5);
    }

    @Deprecated
    @Override
    public String getOldBssid() {
        return getBssid();
    }

    @Deprecated
    @Override
    public String getOldSsid() {
        return getSsid();
    }

    @Deprecated
    @Override
    public WifiItem merge(WifiItem oldObject) {
        // Nothing is kept from the old item; the new scan data replaces it.
        return this;
    }
}
