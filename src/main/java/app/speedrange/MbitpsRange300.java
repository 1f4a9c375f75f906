/*
 * Mbitps scale that SpeedRangeFactory returns for Mbitps at index 1, the default index it passes
 * when reading TEST_RANGE. Its nine ticks run from 0 to 300.
 */
package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

public class MbitpsRange300 implements SpeedRange {
    public int[] values = {0, 5, 10, 15, 25, 50, 75, 150, 300};
    public String[] labels = {"0", "5", "10", "15", "25", "50", "75", "150", "300"};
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
        return 300;
    }
}
