package app.speedtest.core;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.concurrent.Callable;

public class AsyncWrapper {
    /**
     * defer never calls callable itself. It runs only inside the emitter callback.
     */
    public <T> Flowable<T> defer(final Callable<T> callable){
        return Flowable.defer(new Callable<Flowable<? extends T>>() {
            @Override
            public Flowable<? extends T> call() throws Exception {
                return Flowable.create(new FlowableOnSubscribe<T>() {
                    @Override
                    public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                        // Each callback run calls callable once and passes its result, then calls
                        // emitter.onComplete(). An exception from callable propagates out of the callback.
                        emitter.onNext(callable.call());
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER);
            }
        });
    }
}
