/*
 * Converts a T to a String and back, for use by caches.
 */
package app.cache;

public interface Serializer<T> {
    String serialize(T src);

    T deserialize(String data);
}
