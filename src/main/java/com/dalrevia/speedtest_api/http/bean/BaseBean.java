/*
 * Wraps each answer; T types data, e.g. BaseBean<DataRecordBean> in BuriedPointApi.
 */
package com.dalrevia.speedtest_api.http.bean;

/**
 * Response envelope: {"code":0,"msg":"","data":{...}}.
 */
public class BaseBean<T> {
    public int code;
    public String msg;
    public T data;
}
