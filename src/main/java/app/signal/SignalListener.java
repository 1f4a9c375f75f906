/*
 * PhoneStateListener that, on each signal strength change, reads level, dBm and ASU values from
 * SignalStrength by reflection and stores them in public fields for later polling.
 */
package app.signal;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import java.lang.reflect.Method;

public class SignalListener extends PhoneStateListener {
    public int level;
    /**
     * Integer.MAX_VALUE remains the marker for a value the platform did not provide.
     */
    public int dbm = Integer.MAX_VALUE;
    public int asuLevel = Integer.MAX_VALUE;

    private int readLevel(SignalStrength signalStrength) {
        // Returns -1, and prints the stack trace, when getLevel cannot be found or invoked.
        int level = -1;
        try {
            Method method = SignalStrength.class
                    .getDeclaredMethod("getLevel");
            level = (int) method.invoke(signalStrength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }


    /**
     * Looks up a no-argument method by name on SignalStrength itself. Any failure, such as a
     * missing method or a result that is not an Integer, returns Integer.MAX_VALUE silently.
     */
    private int readSignalValue(SignalStrength signalStrength, String methodName) {
        int dbm = Integer.MAX_VALUE;
        try {
            Method method = Class.forName(SignalStrength.class.getName())
                    .getDeclaredMethod(methodName);

            dbm = (int) method.invoke(signalStrength);
        } catch (Exception e) {
            // value unavailable: keep Integer.MAX_VALUE
        }
        return dbm;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        dbm = readSignalValue(signalStrength, "getDbm");
        asuLevel = readSignalValue(signalStrength, "getAsuLevel");
        super.onSignalStrengthsChanged(signalStrength);
        this.level = readLevel(signalStrength);
    }
}
