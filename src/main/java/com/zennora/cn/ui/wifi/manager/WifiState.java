/*
 * WifiHelper indexes values() by the broadcast state, so order matters.
 */
package com.zennora.cn.ui.wifi.manager;

/**
 * The WifiManager.WIFI_STATE_* values, in their order, so a state value indexes values().
 */
public enum WifiState {
    DISABLING, DISABLED, ENABLING, ENABLED, UNKNOWN
}
