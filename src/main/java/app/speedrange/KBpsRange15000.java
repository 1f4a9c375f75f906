/*
 * KBps scale for SpeedRangeFactory index 2: nine ticks from 0 to 15000. The top two labels read
 * "10k" and "15k", and getMaxValue must match the final value.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class KBpsRange15000 implements SpeedRange {
    public int[] values = {0, 500, 1000, 1500, 2000, 3000, 5000, 10000, 15000};
    public String[] labels = {"0", "500", "1000", "1500", "2000", "3000", "5000", "10k", "15k"};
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
        return 15000;
    }
}
