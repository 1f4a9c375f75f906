/*
 * Marker type for the item listeners that WifiAdapter.setListener accepts.
 */
package com.zennora.cn.ui.wifi;

public interface BaseItemListener<E> {
}
