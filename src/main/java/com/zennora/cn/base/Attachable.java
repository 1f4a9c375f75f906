package com.zennora.cn.base;

/**
 * BaseFragment attaches in getAttachedPresenter and detaches during its teardown.
 */
public interface Attachable<V> {

    void attachView(V v);

    void detachView(V v);
}
