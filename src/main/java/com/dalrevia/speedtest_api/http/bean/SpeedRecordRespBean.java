package com.dalrevia.speedtest_api.http.bean;

/**
 * Answer to a stored result or device record; its content is not read.
 */
public class SpeedRecordRespBean {
}
