/*
 * Converts dp to whole pixels.
 */
package app.ui.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to whole pixels, rounding to nearest.
     */
    public static int dpToPx(Context context, float dp) {
        // E.g. 10 dp at density 2.75: 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
