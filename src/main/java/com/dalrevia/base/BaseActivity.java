/*
 * Base for activities that also act as views: onCreate stores the activity, then calls initParams,
 * inflates the layout from getLayoutId, and only then runs initView and initData, so subclass
 * hooks can rely on the layout existing.
 */
package com.dalrevia.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import app.speedtest.core.IView;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements IView {

    public ProgressDialog progressDialog = null;
    public Activity activity;

    static {
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public Context getViewContext() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Set before the hooks run, so getViewContext already returns this activity inside them.
        activity = this;
        initParams();
        setContentView(getLayoutId());
        initView();
        initData();
    }

    public void initParams() {
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {
    }
}
