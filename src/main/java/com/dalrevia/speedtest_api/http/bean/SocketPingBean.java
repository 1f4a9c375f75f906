/*
 * A plain mutable holder: both times stay zero until set, and nothing here checks that the end
 * time follows the start time.
 */
package com.dalrevia.speedtest_api.http.bean;

/**
 * One WebSocket ping round trip: when the frame was sent and when its answer came.
 */
public class SocketPingBean {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
