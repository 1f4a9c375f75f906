/*
 * Contract for each base page: layout id, data setup and presenter.
 */
package com.zennora.cn.base;

import android.os.Bundle;

public interface PageView<P> {

    int getLayoutId();

    void initData(Bundle savedInstanceState);

    P getPresenter();

}
