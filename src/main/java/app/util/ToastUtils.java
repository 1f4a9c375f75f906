package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, 0).show();
    }

    /**
     * Same as show, but the toast stays longer.
     */
    public static void show2(Context context, String text) {
        Toast.makeText(context, text, 1).show();
    }
}
