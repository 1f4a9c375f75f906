/*
 * Interpolator that overshoots and settles toward 1 through an exponentially damped sine wave.
 */
package app.ui.animation;

import android.view.animation.Interpolator;

/**
 * Elastic interpolator
 *
 */
public class ElasticInterpolator implements Interpolator {

    /**
     * Elastic oscillation period.
     */
    public final float period = 0.4f;

    @Override
    public float getInterpolation(float input) {
        // Input 0 gives sin(-π/2)+1 = 0, and input 1 gives 2^-10·sin(4.5π)+1 ≈ 1.001.
        return (float) (Math.pow(2, -10 * input)
                * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
    }

}
