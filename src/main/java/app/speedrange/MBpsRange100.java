/*
 * MBps scale for SpeedRangeFactory index 3: nine ascending ticks from 0 to 100 with matching
 * labels. getMaxValue repeats the final tick, so keep the two in step.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class MBpsRange100 implements SpeedRange {
    public int[] values = {0, 1, 2, 5, 10, 25, 50, 75, 100};
    public String[] labels = {"0", "1", "2", "5", "10", "25", "50", "75", "100"};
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
        return 100;
    }
}
