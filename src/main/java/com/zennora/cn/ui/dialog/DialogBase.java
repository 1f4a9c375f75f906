/*
 * Base for the app's dialogs, which build their view from a subclass layout id: onCreate drops the
 * title, sets the layout, then hands the content root to initViews.
 */
package com.zennora.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Untitled dialog of the Wi-Fi screen. The layout is inflated and initViews runs on the first
 * show, so the setters chained after the constructor are read there.
 */
public abstract class DialogBase extends Dialog {

    public DialogBase(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews(findViewById(android.R.id.content));
    }
}
