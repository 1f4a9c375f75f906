/*
 * Keeps the attached view and the Disposables of its subscriptions. attachView must run first
 * because it creates the list, and detachView disposes every live entry before clearing the view.
 */
package app.speedtest.core;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter<V extends BaseView>
        implements Presenter<V> {
    public List<Disposable> disposables;
    public V view;

    public boolean attached = false;

    public void addDisposable(Disposable disposable){
        // Null disposables are ignored. Before attachView the list is null, so add would throw
        // NullPointerException.
        if (disposable == null) return;
        disposables.add(disposable);
    }

    @Override
    public void attachView(V view) {
        this.view = view;
        attached = true;
        disposables = new ArrayList<>();
    }

    @Override
    public void detachView() {
        // Disposed entries stay in the list until the next attachView replaces it with a new one.
        disposeAll();
        attached = false;
        view = null;
    }

    public void disposeAll(){
        for (Disposable d : disposables){
            // Skips null entries and those for which isDisposed() returns true.
            if (d == null || d.isDisposed()) continue;
            d.dispose();
        }
    }
}
