/*
 * Password prompt: the cancel view only dismisses, while the confirm view reads the field and
 * passes the text to PasswordListener after dismissing.
 */
package com.zennora.cn.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.haw.cn.R;

public class ConnectDialog extends DialogBase {

    public ConnectDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_connect;
    }

    PasswordListener listener;

    /**
     * Returns this so that the dialog's setup calls can be chained.
     */
    public ConnectDialog setListener(PasswordListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void initViews(View v) {
        EditText et = v.findViewById(R.id.et_password);

        TextView tvCancel = v.findViewById(R.id.tv_cancel);

        TextView tvConfirm = v.findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so "  abc " is passed as "abc" and a blank field
                // becomes an empty string.
                submitPassword(et.getText().toString().trim());
            }
        });
    }

    public void submitPassword(String password) {
        // The dialog is dismissed before the listener runs, and with no listener set the password
        // is discarded.
        dismiss();
        if (listener != null) listener.onConfirm(password);
    }

    public void close() {
        dismiss();
    }

    public interface PasswordListener {
        void onConfirm(String password);
    }
}
