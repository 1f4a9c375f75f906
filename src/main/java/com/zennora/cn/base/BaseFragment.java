/*
 * Base for fragments: onCreateView inflates getLayoutId, then runs initView and initData on the
 * new view. getAttachedPresenter lazily builds the presenter and attaches this fragment to it.
 * onDestroy detaches that presenter, drops it and clears pending mainHandler work.
 */
package com.zennora.cn.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment<P extends Attachable>
        extends Fragment implements PageView<P> {
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    private P presenter;

    protected Context context;

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.detachView(this);
        }
        presenter = null;
        super.onDestroy();
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() > 0) {
            View view = inflater.inflate(getLayoutId(), container, false);
            initView(view);
            initData(savedInstanceState);
            return view;
        }
        // With a layout id of 0 or less the fragment has no view, and neither initView nor
        // initData runs.
        return null;
    }

    public P getAttachedPresenter() {
        // The presenter is created and attached only on the first call, and later calls return the
        // cached one. A null result is retried on the next call.
        if (null == presenter) {
            presenter = getPresenter();
            if (null != presenter) {
                presenter.attachView(this);
            }
        }
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void initView(View rootView) {

    }
}
