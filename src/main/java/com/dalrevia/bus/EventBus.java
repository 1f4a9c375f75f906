/*
 * Passes events between parts of the process through one shared RxJava subject, filtered by class
 * on the subscriber side.
 */
package com.dalrevia.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus. Subscribers only see events posted after they subscribed.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    /**
     * toSerialized lets post be called from several threads at once while subscribers still
     * receive one event at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventBus getDefault() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The events of one type, e.g. ofType(NetworkState.class).
     */
    public <T> Observable<T> ofType(Class<T> type) {
        return bus.ofType(type);
    }
}
