package com.zennora.cn.ui.wifi;

import android.view.View;

/**
 * 内部监听器，用于回传ViewHolder上的事件
 */
public interface ItemViewListener<E> {

    /**
     * 位置被绑定到ViewHolder上
     *
     * @param position 位置
     */
    void onPositionBound(int position);

    /**
     * 点击事件
     */
    void onClick(E item, int position, View v);

    /**
     * 长点击事件
     *
     * @return 是否已处理事件
     */
    boolean onLongClick(E item, int position, View v);
}
