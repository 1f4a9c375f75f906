/*
 * Converts dp to pixels from the display metrics of the context's resources.
 */
package app.common.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * Converts dp to pixels without rounding.
     */
    public static float toPixels(Context context, float dp) {
        // E.g. 10 dp at density 2.75 gives 27.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
