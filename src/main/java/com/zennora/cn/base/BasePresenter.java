package com.zennora.cn.base;

import java.lang.ref.WeakReference;

/**
 * Holds its view only through a WeakReference, so the presenter itself does not keep the page from
 * being collected.
 */
public class BasePresenter<V extends PageView>
        implements Attachable<V> {
    private WeakReference<V> viewRef;

    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView(V view) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected boolean isViewAttached() {
        // Stays true while a reference is set, even if the view has been collected and getView
        // returns null.
        return viewRef != null;
    }

}
