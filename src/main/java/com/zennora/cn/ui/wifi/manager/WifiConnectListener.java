/*
 * Connection callbacks; WifiActivity registers itself through registerConnectListener to log
 * changes and toast failures.
 */
package com.zennora.cn.ui.wifi.manager;

import java.util.List;

/**
 * WiFi连接状态变更监听器
 */

public interface WifiConnectListener {

    /**
     * 连接状态改变时调用
     *
     * @param isConnected 是否已连接
     */
    void onConnectChanged(boolean isConnected);

    void onConnectFailed(boolean isFailed, List<WifiItem> canConnectItems);
}
