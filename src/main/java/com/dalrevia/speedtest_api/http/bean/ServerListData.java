/*
 * Gson target for the node list answer; getData is null when the data key is missing.
 */
package com.dalrevia.speedtest_api.http.bean;

import java.util.List;

/**
 * One page of the node list: {"data":[node, ...]}. Gson fills data with a mutable ArrayList.
 */
public class ServerListData {
    private List<ServerListsBean> data;

    public List<ServerListsBean> getData() {
        return data;
    }
}
