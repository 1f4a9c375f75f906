/*
 * Dialog fragment with no title bar and a transparent style, whose window is drawn edge to edge
 * behind the system bars. The style is set in onCreate, before the dialog exists, and the window
 * flags are applied in onActivityCreated, once getDialog() has a window. Dismissal is skipped when
 * the host activity is missing, finishing or destroyed.
 */
package com.zennora.cn.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.haw.cn.R;

public class FullScreenDialogFragment extends DismissAwareDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Chooses by API level: below 19 nothing changes; 21 and up clears translucency, makes both
     * bars transparent and lays content out under them; 19 and 20 fall back to translucent status
     * and navigation bars.
     */
    public static void applyFullScreenFlags(Window window) {
        if (Build.VERSION.SDK_INT
                < Build.VERSION_CODES.KITKAT) {
        } else if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

            // Existing visibility bits are kept and the layout flags are ORed in, so content
            // extends under the status and navigation bars without hiding them.
            int sysUiVis = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

            window.getDecorView().setSystemUiVisibility(sysUiVis);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyFullScreenFlags(getDialog().getWindow());
    }

    @Override
    public void dismissAllowingStateLoss() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // isDestroyed exists only from API 17, so older devices skip that check.
            if (Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN_MR1||!activity.isDestroyed()){
                super.dismissAllowingStateLoss();
            }
        }
    }
}
