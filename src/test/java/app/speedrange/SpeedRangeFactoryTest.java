/*
 * Checks SpeedRangeFactory and SpeedUnits against the app's shared preferences, which are cleared
 * first so that the defaults show.
 */
package app.speedrange;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import app.serverlist.SpeedUnits;
import app.util.SettingsStore;

import com.dalrevia.ping.unit.SpeedUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The gauge scale comes from the saved UNIT and TEST_RANGE; rates in bytes/s are shown in that
 * unit with the 1.05 overhead.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedRangeFactoryTest {

    @BeforeClass
    public static void loopback() throws Exception {
        Backend.shared();
    }

    @Test
    public void rangeFollowsTheSavedUnitAndIndex() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences settings = SettingsStore.getInstance(context).preferences;
        // commit writes synchronously, so the factory reads the cleared state. With nothing saved,
        // the scale is Mbit/s with a maximum of 300.
        settings.edit().clear().commit();
        SpeedRange range = SpeedRangeFactory.rangeForSavedUnit(context);
        assertEquals(SpeedUnit.Mbitps, range.getUnit());
        assertEquals(300, range.getMaxValue());

        // TEST_RANGE picks from the unit's scales: index 2 in MB/s gives 50, and index 3 in KB/s
        // gives 30000.
        settings.edit().putString("UNIT", SpeedUnit.MBps.getValue()).putInt("TEST_RANGE", 2).commit();
        assertEquals(50, SpeedRangeFactory.rangeForSavedUnit(context).getMaxValue());
        settings.edit().putString("UNIT", SpeedUnit.KBps.getValue()).putInt("TEST_RANGE", 3).commit();
        range = SpeedRangeFactory.rangeForSavedUnit(context);
        assertEquals(SpeedUnit.KBps, range.getUnit());
        assertEquals(30000, range.getMaxValue());
        // The KB/s scale carries nine labels.
        assertEquals(9, range.getLabels().length);
    }

    @Test
    public void ratesConvertByUnitWithOverhead() {
        // 1048576 bytes/s is one MiB/s. In Mbit/s that is 8 times 1.05, or 8.4. In MB/s it is 1
        // times 1.05, or 1.05. In KB/s it is 1024 times 1.05, or 1075.2. Each result is in the
        // unit passed in.
        double bytesPerSecond = 1048576;
        assertEquals(8.4, SpeedUnits.toMbpsByUnit(SpeedUnit.Mbitps, bytesPerSecond, 1.05), 1e-9);
        assertEquals(1.05, SpeedUnits.toMbpsByUnit(SpeedUnit.MBps, bytesPerSecond, 1.05), 1e-9);
        assertEquals(1075.2, SpeedUnits.toMbpsByUnit(SpeedUnit.KBps, bytesPerSecond, 1.05), 1e-9);
    }
}
