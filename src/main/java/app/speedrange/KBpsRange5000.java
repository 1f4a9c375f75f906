/*
 * KBps scale for SpeedRangeFactory index 0: nine ticks from 0 to 5000, each labelled with its
 * plain number. getMaxValue repeats the last tick, so change both together.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class KBpsRange5000 implements SpeedRange {
    public int[] values = {0, 100, 200, 300, 500, 1000, 2000, 3000, 5000};
    public String[] labels = {"0", "100", "200", "300", "500", "1000", "2000", "3000", "5000"};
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
        return 5000;
    }
}
