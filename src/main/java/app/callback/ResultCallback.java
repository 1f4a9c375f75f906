/*
 * Generic callback that hands two related values to a listener in one call.
 */
package app.callback;

public interface ResultCallback<T, D> {
    void onResult(T t, D d);
}
