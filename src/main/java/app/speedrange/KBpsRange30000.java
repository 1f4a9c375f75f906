/*
 * KBps scale for SpeedRangeFactory index 3, the widest KBps choice. Its nine ticks step unevenly
 * up to 30000, with labels "10k", "15k" and "30k" at the same indexes.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class KBpsRange30000 implements SpeedRange {
    public int[] values = {0, 500, 1000, 1500, 2500, 5000, 10000, 15000, 30000};
    public String[] labels = {"0", "500", "1000", "1500", "2500", "5000", "10k", "15k", "30k"};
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
        return 30000;
    }
}
