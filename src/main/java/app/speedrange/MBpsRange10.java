/*
 * MBps scale for SpeedRangeFactory index 0: ticks step by 1 up to 6, then go to 8 and 10. Each
 * label matches its value's index, and getMaxValue equals the last tick.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class MBpsRange10 implements SpeedRange {
    public int[] values = {0, 1, 2, 3, 4, 5, 6, 8, 10};
    public String[] labels = {"0", "1", "2", "3", "4", "5", "6", "8", "10"};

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
        return 10;
    }
}
