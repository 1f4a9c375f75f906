/*
 * WifiHelper's receiver calls it, on the main thread, for each Wi-Fi state broadcast.
 */
package com.zennora.cn.ui.wifi.manager;

/**
 * WiFi开关状态变更监听器
 */

public interface WifiStateListener {

    void onStateChanged(WifiState wifiState);
}
