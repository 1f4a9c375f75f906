/*
 * Turns a speed unit and a range index into one of twelve scale objects. rangeForSavedUnit reads
 * the UNIT and TEST_RANGE settings, rangeForUnitName converts the unit text to a SpeedUnit, and
 * rangeFor picks the class. Within each unit, indexes 0 to 3 give ever larger scale tops. Any
 * other index yields null.
 */
package app.speedrange;

import android.content.Context;
import android.text.TextUtils;

import app.util.SettingsStore;

import com.dalrevia.ping.unit.SpeedUnit;

public class SpeedRangeFactory {

    public static SpeedRange rangeForSavedUnit(Context context) {
        String unit = SettingsStore.getInstance(context).getString("UNIT");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank UNIT setting falls
        // back to Mbitps.
        String defaultUnitName = TextUtils.isEmpty(unit) ? SpeedUnit.Mbitps.getValue() : unit;

        int rangeIndex = SettingsStore.getInstance(context).getInt("TEST_RANGE", 1);
        return rangeForUnitName(defaultUnitName, rangeIndex);
    }

    public static SpeedRange rangeForUnitName(String unitName, int rangeIndex) {
        SpeedUnit unit;
        // Names must equal a unit's getValue text exactly. Any other text, including a different
        // letter case, reaches the exception.
        if (SpeedUnit.Mbitps.getValue().equals(unitName)) {
            unit = SpeedUnit.Mbitps;
        } else if (SpeedUnit.MBps.getValue().equals(unitName)) {
            unit = SpeedUnit.MBps;
        } else if (SpeedUnit.KBps.getValue().equals(unitName)) {
            unit = SpeedUnit.KBps;
        } else {
            throw new IllegalArgumentException("unit:" + unitName + " is illegal!!!");
        }

        return rangeFor(unit, rangeIndex);
    }

    public static SpeedRange rangeFor(SpeedUnit unit, int rangeIndex) {
        // Stays null unless a branch matches, so rangeFor(KBps, 4) returns null. A new object is
        // built on every call, for example rangeFor(KBps, 2) gives a fresh KBpsRange15000. A null
        // unit makes the switch throw NullPointerException.
        SpeedRange speedRange = null;
        switch (unit) {
            case MBps:
                if (rangeIndex == 0) {
                    speedRange = new MBpsRange10();
                } else if (rangeIndex == 1) {
                    speedRange = new MBpsRange30();
                } else if (rangeIndex == 2) {
                    speedRange = new MBpsRange50();
                } else if (rangeIndex == 3) {
                    speedRange = new MBpsRange100();
                }
                break;
            case Mbitps:
                if (rangeIndex == 0) {
                    speedRange = new MbitpsRange100();
                } else if (rangeIndex == 1) {
                    speedRange = new MbitpsRange300();
                } else if (rangeIndex == 2) {
                    speedRange = new MbitpsRange500();
                } else if (rangeIndex == 3) {
                    speedRange = new MbitpsRange1000();
                }
                break;
            case KBps:
                if (rangeIndex == 0) {
                    speedRange = new KBpsRange5000();
                } else if (rangeIndex == 1) {
                    speedRange = new KBpsRange10000();
                } else if (rangeIndex == 2) {
                    speedRange = new KBpsRange15000();
                } else if (rangeIndex == 3) {
                    speedRange = new KBpsRange30000();
                }
                break;
            default:
                break;
        }
        return speedRange;
    }
}
