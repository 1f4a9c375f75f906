/*
 * Records one ping's start and end times; calcPingTime must run after both setters, as they do not
 * update pingTime.
 */
package com.dalrevia.speedtest_api.http.bean;

/**
 * Timing of one HTTP ping.
 */
public class PingRecordBean {
    private long startPing;
    private long endPing;
    private long pingTime;
    private boolean success;

    public void setStartPing(long startPing) {
        this.startPing = startPing;
    }

    public void setEndPing(long endPing) {
        this.endPing = endPing;
    }

    /**
     * pingTime = end - start, in ms.
     */
    public void calcPingTime() {
        // E.g. start 1000 and end 1042 give 42; run before setEndPing it gives -1000.
        pingTime = endPing - startPing;
    }

    public long getPingTime() {
        return pingTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
