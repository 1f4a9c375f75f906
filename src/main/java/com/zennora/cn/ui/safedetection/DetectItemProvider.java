/*
 * Supplies the initial rows for the safety-detection list: one DetectItem per fixed check title,
 * each starting in the waiting state.
 */
package com.zennora.cn.ui.safedetection;

import java.util.ArrayList;
import java.util.List;

public class DetectItemProvider {
    private static final String[] titles = {
            "检查网络是否被监听",
            "检查是否为钓鱼Wi-Fi",
            "检查是否遭到DNS劫持",
            "检查是否加密",
            "检查ARP是否异常",
            "检查是否存在SSL、Strip攻击"};


    /**
     * Builds a new list on every call, six items in title order, all with status 0, which the
     * adapter treats as not yet started.
     */
    public static List<DetectItem> createItems() {
        List<DetectItem> items = new ArrayList<>();
        for (String s : titles) {
            items.add(new DetectItem(s, 0));
        }
        return items;
    }
}
