/*
 * MBps scale for SpeedRangeFactory index 1: ticks step by 1 up to 5, then go to 8, 15 and 30.
 * getMaxValue must equal the last value.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class MBpsRange30 implements SpeedRange {
    public int[] values = {0, 1, 2, 3, 4, 5, 8, 15, 30};
    public String[] labels = {"0", "1", "2", "3", "4", "5", "8", "15", "30"};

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
        return SpeedUnit.MBps;
    }

    @Override
    public int getMaxValue() {
        return 30;
    }
}
