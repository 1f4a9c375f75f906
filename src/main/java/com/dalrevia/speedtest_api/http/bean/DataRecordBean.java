package com.dalrevia.speedtest_api.http.bean;

/**
 * Payload of the buried-point answer; its content is not read.
 */
public class DataRecordBean {
}
