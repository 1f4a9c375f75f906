/*
 * Reads an integer signal value from a SignalStrength. On API 29 (Q) and later it calls the
 * object's declared getLteSignalStrength method through reflection. On older releases it parses a
 * field of toString().
 */
package app.serverlist;

import android.os.Build;
import android.telephony.SignalStrength;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SignalStrengthReader {

    public int readSignalStrength(final SignalStrength signalStrength) {
        final String ssignal = signalStrength.toString();
        final String[] parts = ssignal.split(" ");
        int signalStrengthDbm = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // getDeclaredMethod looks only at the runtime class's own methods; if the lookup
                // or the call fails, the trace is printed and 0 is returned.
                final Method method = signalStrength.getClass().getDeclaredMethod("getLteSignalStrength");
                method.setAccessible(true);
                signalStrengthDbm = (int) method.invoke(signalStrength);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // older releases expose the LTE value as the tenth field of toString()
            final double signald = Double.parseDouble(parts[9]);
            // Values at or beyond the int range give 0 rather than a clamped value, so a token of
            // "-95" returns -95. Fewer than ten tokens, or a non-numeric token, makes this method
            // throw.
            signalStrengthDbm = signald >= Integer.MAX_VALUE || signald <= Integer.MIN_VALUE ? 0 : (int) signald;
        }
        return signalStrengthDbm;
    }

}
