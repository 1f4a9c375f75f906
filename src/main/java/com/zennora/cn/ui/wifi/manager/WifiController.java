/*
 * Bridge between the Wi-Fi screen and the platform: callers register listeners, start scans and
 * act on WifiItem rows, and must call release once to stop the callbacks.
 */
package com.zennora.cn.ui.wifi.manager;

/**
 * Wi-Fi control used by WifiActivity. The register methods feed its three callbacks, and release
 * is called from onDestroy.
 */
public interface WifiController {
    String getConnectedSsid();

    void startScan();

    void registerListListener(WifiListListener listListener);

    void registerStateListener(WifiStateListener stateListener);

    void registerConnectListener(WifiConnectListener connectListener);

    boolean enableWifi();

    boolean forget(WifiItem item);

    boolean disconnect(WifiItem item);

    boolean connect(WifiItem item);

    boolean connectWithPassword(WifiItem item, String pass);

    void release();
}
