/*
 * Shows an android.app DialogFragment under the tag "dialog_fragment", but only if the activity is
 * non-null and neither finishing nor destroyed.
 */
package com.zennora.cn.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Build;

public class DialogHelper {

    public static void showDialogFragment(Activity context, DialogFragment f) {
        if (context != null && !context.isFinishing()) {
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed()) return;

            f.show(context.getFragmentManager().beginTransaction(),
                    "dialog_fragment");
        }
    }
}
