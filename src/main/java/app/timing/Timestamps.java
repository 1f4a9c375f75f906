/*
 * Two shared static timestamps in milliseconds, zero until something sets them.
 */
package app.timing;

public class Timestamps {
    public static long startTimeMillis;
    public static long endTimeMillis;
}
