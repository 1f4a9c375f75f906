/*
 * MBps scale for SpeedRangeFactory index 2: nine ascending ticks from 0 to 50 with labels at
 * matching indexes. getMaxValue repeats the final tick as a literal.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class MBpsRange50 implements SpeedRange {
    public int[] values = {0, 1, 2, 3, 5, 10, 15, 30, 50};
    public String[] labels = {"0", "1", "2", "3", "5", "10", "15", "30", "50"};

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
        return 50;
    }
}
