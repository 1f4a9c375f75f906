/*
 * One scanned network as the Wi-Fi screen sees it: identifiers, display strings, security, saved
 * and connected flags, signal level and password input.
 */
package com.zennora.cn.ui.wifi.manager;

public interface WifiItem {
    String getSsid();

    String getBssid();

    String getStatusText();

    String getStatusHint();

    String getDescription();

    void setPassword(String password);

    boolean isSecured();

    boolean isSaved();

    boolean isConnected();

    int getSignalLevel();

    @Deprecated
    String getOldBssid();

    @Deprecated
    String getOldSsid();

    @Deprecated
    WifiItem merge(WifiItem oldObject);
}
