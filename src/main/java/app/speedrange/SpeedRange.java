package app.speedrange;

import com.dalrevia.ping.unit.SpeedUnit;

/**
 * A gauge scale: tick values with matching labels, their unit and the top value.
 */
public interface SpeedRange {
    int[] getValues();

    String[] getLabels();

    SpeedUnit getUnit();

    int getMaxValue();

    /**
     * Where the needle rests before a test: the bottom of the scale.
     */
    default float getInitialPercent() {
        return 0f;
    }
}
