/*
 * Two-button dialog showing the text given to setContent, with a separate listener for each
 * button. The cancel view dismisses and calls DisconnectListener, and the confirm view dismisses
 * and calls ConnectSavedListener.
 */
package com.zennora.cn.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.haw.cn.R;

public class SavedDialog extends DialogBase {

    public SavedDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_saved;
    }

    DisconnectListener listener;

    /**
     * setListener sets the cancel-button callback, not the confirm one; the confirm callback comes
     * from setConnectListener.
     */
    public SavedDialog setListener(DisconnectListener listener) {
        this.listener = listener;
        return this;
    }

    ConnectSavedListener connectListener;

    public SavedDialog setConnectListener(ConnectSavedListener listener) {
        this.connectListener = listener;
        return this;
    }

    String content;

    public SavedDialog setContent(String str){
        this.content = str;
        return this;
    }

    @Override
    protected void initViews(View v) {

        TextView tvText = v.findViewById(R.id.tv_content);

        TextView tvCancel = v.findViewById(R.id.tv_cancel);

        TextView tvConfirm = v.findViewById(R.id.tv_confirm);

        // The cancel view fires DisconnectListener through disconnect, not a plain dismiss.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnect();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });

        // As in the other dialogs, the label takes content only here, so setContent must come
        // before the views are built.
        tvText.setText(content);
    }

    public void disconnect() {
        dismiss();
        // With no listener set, the cancel button only dismisses.
        if (listener != null) listener.onConfirm();
    }

    public void connect(){
        dismiss();
        // With no connect listener set, the confirm button only dismisses.
        if (connectListener != null) connectListener.onConfirm();
    }

    public interface DisconnectListener {
        void onConfirm();
    }

    public interface ConnectSavedListener{
        void onConfirm();
    }

}
