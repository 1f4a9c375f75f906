/*
 * Mbitps scale for SpeedRangeFactory index 2: nine ascending ticks from 0 to 500 with labels at
 * matching indexes. getMaxValue repeats the last tick as a literal.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class MbitpsRange500 implements SpeedRange {
    public int[] values = {0, 5, 10, 25, 50, 100, 150, 300, 500};
    public String[] labels = {"0", "5", "10", "25", "50", "100", "150", "300", "500"};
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
        return 500;
    }
}
