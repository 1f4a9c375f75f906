/*
 * Treats 0 and Double.MAX_VALUE as invalid; anything else, including NaN, passes.
 */
package app.util;

public class DoubleUtils {
    public static boolean isValidNumber(double number) {
        return number != Double.MAX_VALUE && number != 0.0d;
    }
}
