/*
 * Mbitps scale for SpeedRangeFactory index 3, the widest Mbitps choice. Its nine ticks climb from
 * 0 to 1000 with matching labels, and getMaxValue repeats the final value.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class MbitpsRange1000 implements SpeedRange {
    public int[] values = {0, 5, 10, 50, 100, 250, 500, 750, 1000};
    public String[] labels = {"0", "5", "10", "50", "100", "250", "500", "750", "1000"};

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
        return SpeedUnit.Mbitps;
    }

    @Override
    public int getMaxValue() {
        return 1000;
    }
}
