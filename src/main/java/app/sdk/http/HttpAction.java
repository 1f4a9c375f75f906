/*
 * A single POST contract, which the key checker calls through a swappable instance.
 */
package app.sdk.http;

import java.util.List;

import app.sdk.NameValue;

public interface HttpAction {

    /**
     * 通用post请求
     */
    String post(String url, List<NameValue> headerMap, List<NameValue> paramsMap, HttpListener httpListener);
}
