/*
 * Activity that owns a presenter: initData, run from onCreate after initView, creates it and
 * attaches this activity, and onDestroy detaches it before the parent teardown.
 */
package com.dalrevia.base;

import app.speedtest.core.Presenter;

public abstract class PresenterActivity<P extends Presenter> extends BaseActivity {

    public P presenter;

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        presenter = createPresenter();
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    public abstract P createPresenter();
}
