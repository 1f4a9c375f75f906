/*
 * KBps scale for SpeedRangeFactory index 1: nine ascending ticks from 0 to 10000, labelled index
 * by index, with "10k" on top. getMaxValue repeats the last tick as a literal.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class KBpsRange10000 implements SpeedRange {
    public int[] values = {0, 500, 1000, 1500, 2000, 3000, 5000, 8000, 10000};
    public String[] labels = {"0", "500", "1000", "1500", "2000", "3000", "5000", "8000", "10k"};
    @Override
    public int[] getValues() {
        return values;
    }

    @Override
    public String[] getLabels() {
        return labels;
    }

    @Override
    public SpeedUnit getUnit() {
        return SpeedUnit.KBps;
    }

    @Override
    public int getMaxValue() {
        return 10000;
    }
}
