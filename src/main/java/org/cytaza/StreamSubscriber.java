package org.cytaza;

/**
 * Receives a subscription first, then items, then either an error or completion.
 */
public interface StreamSubscriber<T> {

    void onSubscribe(StreamSubscription subscription);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
