/*
 * Mutable carrier: value is assigned after construction and stays 0.0 until then.
 */
package com.dalrevia.ping.event;

/**
 * Speed event posted on the EventBus; type tells what value carries.
 */
public class SpeedEvent {
    public int type;
    public double value;

    public SpeedEvent(int type) {
        this.type = type;
    }
}
