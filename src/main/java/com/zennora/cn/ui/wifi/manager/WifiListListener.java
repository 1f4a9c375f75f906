package com.zennora.cn.ui.wifi.manager;

import java.util.List;

/**
 * WiFi扫描列表变更监听器
 */

public interface WifiListListener {
    /**
     * 扫描列表变更时调用
     *
     * @param connectedItem WiFi项目
     * @param scannedItems        列表
     */
    void onWifiListChanged(WifiItem connectedItem, List<WifiItem> scannedItems);
}
