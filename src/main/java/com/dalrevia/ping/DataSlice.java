/*
 * Holds a byte count and a time span in milliseconds, derives a bytes-per-second rate from them,
 * and orders slices by that rate, fastest first.
 */
package com.dalrevia.ping;

/**
 * Data slice, used to calculate network speed
 */
public class DataSlice implements Comparable {
    public long mDataByte = 0;
    public long mTimeInterval = -1;
    public double mRate = 0d;

    public double reallyAve = 0;


    public int compareByRate(DataSlice one) {
        if (mRate == one.mRate) {
            return 0;
        } else {
            // The higher rate compares as smaller, so sorting a list of slices puts the fastest at
            // index 0.
            return mRate > one.mRate ? -1 : 1;
        }
    }

    public long getDataByte() {
        return mDataByte;
    }

    public void setDataByte(final long nDataByte) {
        mDataByte = nDataByte;
    }

    public long getTimeInterval() {
        return mTimeInterval;
    }

    public void setTimeInterval(final long nTimeInterval) {
        mTimeInterval = nTimeInterval;
    }

    public double getRate() {
        return mRate;
    }


    @Override
    public int compareTo(Object o) {
        return compareByRate((DataSlice) o);
    }

    public void calculateRate() {
        if (mTimeInterval > 0) {
            // The interval is in milliseconds, so 5000 bytes over 500 ms gives 5000 / 0.5 = 10000
            // bytes per second; a zero or negative interval, including the default -1, gives 0.
            mRate = mDataByte / (mTimeInterval / 1000d);
        } else {
            mRate = 0;
        }
    }

    @Override
    public String toString() {
        return "DataSlice{" +
                "mDataByte=" + mDataByte +
                ", mTimeInterval=" + mTimeInterval +
                ", mRate=" + mRate +
                ", reallyAve=" + reallyAve +
                "}\n";
    }
}
