/*
 * Long-press callback the adapter calls with the pressed WifiItem.
 */
package com.zennora.cn.ui.wifi;

public interface OnItemLongClickListener<E> extends BaseItemListener<E> {

    void onItemLongClick(E item);
}
