/*
 * Animates a view's layout width over one second with a linear interpolator, from a given start
 * width to a fixed ratio of it, writing the width on each frame; getInstance hands out one shared
 * instance.
 */
package cn.dalvetix.speedtest_sdk.animation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WidthAnimator {
    public static WidthAnimator instance;

    // Shrinks the width to 10/12 or grows it to 12/10 of the initial width
    public void animateWidth(final View view, boolean shrink, Activity context, int initialWidth) {
        // Integer arithmetic truncates: a start of 300 goes to 250 or 360, a start of 100 to 83 or
        // 120. The start is the passed width, not the view's current width.
        ValueAnimator animator = shrink ? ValueAnimator.ofInt(initialWidth, initialWidth * 10 / 12)
                : ValueAnimator.ofInt(initialWidth, initialWidth * 12 / 10);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();

                // Changing the params alone does not resize the view; requestLayout makes the new
                // width take effect.
                view.getLayoutParams().width = value;

                view.requestLayout();
            }
        });

        animator.setInterpolator(new LinearInterpolator());

        animator.setDuration(1
                * 1000L);

        animator.start();
    }

    /**
     * Creates the instance on first use; the context argument is not read.
     */
    public static WidthAnimator getInstance(Context context) {
        if (instance == null) {
            instance = new WidthAnimator();
        }
        return instance;
    }
}
