package com.dalrevia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.speedtest.core.IView;
import app.speedtest.core.Presenter;

public abstract class PresenterFragment<P extends Presenter> extends BaseFragment implements IView {

    public P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before super.onCreateView, which runs initView and initData, so both can
        // use it. A new one is created each time the view is built.
        presenter = createPresenter();
        if (null != presenter) {
            presenter.attachView(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before calling the parent.
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    public abstract P createPresenter();
}
