/*
 * Lifecycle contract that binds a presenter to a view and releases it.
 */
package app.speedtest.core;

public interface Presenter<T extends BaseView> {
    void attachView(T view);

    void detachView();
}
