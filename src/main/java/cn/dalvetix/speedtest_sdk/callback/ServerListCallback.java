/*
 * Receives the result of a server-list request: the parsed data on success or the error on
 * failure.
 */
package cn.dalvetix.speedtest_sdk.callback;

import com.dalrevia.speedtest_api.http.bean.ServerListData;

public interface ServerListCallback {
    void onSuccess(ServerListData data);

    void onFailure(Throwable throwable);
}
