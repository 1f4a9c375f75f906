/*
 * Contract for storing one value of type T and reading it back.
 */
package app.cache;

public interface Cache<T> {
    void save(T data);

    T load();
}
