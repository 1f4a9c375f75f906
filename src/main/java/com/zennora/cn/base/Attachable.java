package com.zennora.cn.base;

/**
 * BaseFragment attaches in getPresenter2 and detaches during its teardown.
 */
public interface Attachable<V> {

    void attachView(V v);

    void detachView(V v);
}
