/*
 * Single-tap callback the adapter calls with the tapped WifiItem.
 */
package com.zennora.cn.ui.wifi;

public interface OnItemClickListener<E> extends BaseItemListener<E> {

    void onItemClick(E item);
}
