/*
 * Abstract Cache base that keeps the Serializer subclasses use to turn values into strings and
 * back.
 */
package app.cache;

public abstract class BaseCache<T> implements Cache<T> {

    public Serializer<T> serializer;

    public BaseCache(Serializer<T> serializer){
        this.serializer = serializer;
    }

    public Serializer<T> getSerializer() {
        return serializer;
    }
}
