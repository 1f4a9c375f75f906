/*
 * Two-button dialog showing the text given to setContent. Cancel only dismisses, and confirm
 * dismisses and then calls NoPassListener.
 */
package com.zennora.cn.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.haw.cn.R;

public class NoPassDialog extends DialogBase {

    public NoPassDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_pass;
    }

    NoPassListener listener;

    public NoPassDialog setListener(NoPassListener listener) {
        this.listener = listener;
        return this;
    }

    String content;

    /**
     * Stores the text for initViews and returns this so calls can be chained.
     */
    public NoPassDialog setContent(String str){
        this.content = str;
        return this;
    }

    @Override
    protected void initViews(View v) {

        TextView tvText = v.findViewById(R.id.tv_content);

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
                confirm();
            }
        });

        // The content is copied into the label only at this point; setting it later does not
        // refresh the view, and null shows nothing.
        tvText.setText(content);
    }

    public void close() {
        dismiss();
    }

    public void confirm() {
        dismiss();
        // Dismissal happens first; with no listener registered, confirming behaves like
        // cancelling.
        if (listener != null) listener.onConfirm();
    }

    public interface NoPassListener {
        void onConfirm();
    }
}
