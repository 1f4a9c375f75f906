package app.speedtest.core;

import a.a.b.b_2;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter<V extends View2>
        implements Presenter<V> {
    public List<b_2> disposables;
    public V view;

    public boolean attached = false;

    /**
     * Null disposables are ignored. Call attachView first, because disposables is null before
     * that.
     */
    public void addDisposable(b_2 disposable){
        if (disposable == null) return;
        disposables.add(disposable);
    }

    @Override
    public void attachView(V view) {
        this.view = view;
        attached = true;
        // Each attach starts a new list, and entries from earlier attaches are not kept.
        disposables = new ArrayList<>();
    }

    @Override
    public void detachView() {
        // Disposes first, then drops the view. disposeAll needs a prior attachView.
        disposeAll();
        attached = false;
        view = null;
    }

    public void disposeAll(){
        for (b_2 d : disposables){
            // Skips null entries and those for which n_() returns true.
            if (d == null || d.n_()) continue;
            d.a();
        }
    }
}
