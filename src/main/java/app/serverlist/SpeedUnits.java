/*
 * Converts byte-based measurements into speeds, scaling each value by a caller-supplied overhead
 * factor.
 */
package app.serverlist;

import com.dalrevia.ping.unit.SpeedUnit;

public class SpeedUnits {

    public static double toBits(double bytes) {
        return 8.0 * bytes;
    }

    /**
     * Bytes become bits before dividing: 131072 bytes with overhead 1.0 gives 8 × 131072 / 1048576
     * = 1.0.
     */
    public static double toMbps(double bytes, double overhead) {
        return SpeedUnits.toBits(bytes) * overhead / 1048576.0;
    }

    /**
     * Only Mbitps multiplies by 8. MBps and KBps apply no bit conversion, and any other unit
     * yields 0.0.
     */
    public static double toMbpsByUnit(SpeedUnit inUnit, double value, double overhead) {
        switch(inUnit) {
            case Mbitps: {
                return SpeedUnits.toMbps(value, overhead);
            }
            case MBps: {
                return value * overhead / 1048576.0;
            }
            case KBps: {
                return value * overhead / 1024.0;
            }
        }
        return 0.0;
    }

    public static double toMBps(double bytes, double overhead) {
        return bytes * overhead / 1048576.0;
    }

    /**
     * The three listed units share the 1048576 divisor. Only other units fall through to 1024,
     * matching unitLabel's "M" versus "Kb".
     */
    public static double convertByUnit(SpeedUnit speedUnit, double bytes, double overhead) {
        switch(speedUnit) {
            case Mbitps:
            case MBps:
            case KBps: {
                return bytes * overhead / 1048576.0;
            }
        }
        return bytes * overhead / 1024.0;
    }

    public static String unitLabel(SpeedUnit speedUnit) {
        switch(speedUnit) {
            case Mbitps:
            case MBps:
            case KBps: {
                return "M";
            }
        }
        return "Kb";
    }
}
