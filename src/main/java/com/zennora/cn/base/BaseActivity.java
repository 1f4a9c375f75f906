/*
 * Base for activities: onCreate sets the layout from getLayoutId, then calls bindUI and initData
 * in that order. onDestroy detaches any presenter and clears pending work on mainHandler.
 */
package com.zennora.cn.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity<P extends Attachable>
        extends AppCompatActivity implements PageView {
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    private P presenter;

    public void bindUI(View rootView) {

    }

    @Override
    public Object getPresenter() {
        // Each call builds a presenter through createPresenter, which returns null unless a
        // subclass overrides it.
        return createPresenter();
    }

    public Activity getActivity() {
        return this;
    }

    public P createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 or less skips both setContentView and bindUI, but initData still runs.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        if (getLayoutId() > 0) {
            bindUI(null);
        }

        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (null != presenter) {
            presenter.detachView(this);
        }
        presenter = null;
        super.onDestroy();
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
