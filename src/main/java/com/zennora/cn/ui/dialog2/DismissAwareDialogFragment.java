/*
 * DialogFragment that forwards cancel and dismiss events to an optional listener, and commits its
 * own show transaction allowing state loss.
 */
package com.zennora.cn.ui.dialog2;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

public class DismissAwareDialogFragment extends DialogFragment  {

    public interface DismissListener {
        void onCancelled(DialogInterface dialog);
        void onDismissed(DialogInterface dialog);
    }

    protected DismissListener listener;

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is optional; with none set, the event only reaches the base dialog
        // handling.
        if (listener != null) {
            listener.onCancelled(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed(dialog);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Committing with state loss means showing after the host has saved its state does not
        // throw; the returned value is the commit's identifier.
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

}
