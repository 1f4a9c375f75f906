/*
 * Lists the three speed units a user can pick, each with a stored key, a short symbol, a long
 * label and the decimal count used when formatting speeds.
 */
package com.dalrevia.ping.unit;

import java.util.Locale;

/**
 * Unit of the shown speed. value is the text saved under the UNIT setting; values to format are
 * already in this unit.
 */
public enum SpeedUnit {
    Mbitps("Mbitps", "Mbps", "Mbit/s", 2),
    MBps("MBps", "MB/s", "MByte/s", 2),
    KBps("KBps", "KB/s", "KByte/s", 0);

    private String value;
    private String symbol;
    private String label;
    private int decimals;

    SpeedUnit(String value, String symbol, String label, int decimals) {
        this.value = value;
        this.symbol = symbol;
        this.label = label;
        this.decimals = decimals;
    }

    public String getValue() {
        return value;
    }

    /**
     * Short name shown beside a value, e.g. "Mbps".
     */
    public String getName() {
        return symbol;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A speed with the unit's decimals and a '.' separator, e.g. 12.345 Mbitps gives "12.35".
     */
    public String formatSpeed(double speed) {
        // The format string is built per call, e.g. "%.0f" for KBps, so 1234.6 gives "1235".
        return String.format(Locale.US, "%." + decimals + "f", speed);
    }

    /**
     * A data amount with two decimals, e.g. 3.14159 gives "3.14".
     */
    public String formatNumber(double number) {
        // Ignores decimals, so an amount keeps two places even for KBps.
        return String.format(Locale.US, "%.2f", number);
    }
}
