package app.speedtest.core;

import a.a.a_2;
import a.a.h_2;
import a.a.i_2;
import a.a.j_2;

import java.util.concurrent.Callable;

public class AsyncWrapper {
    /**
     * defer never calls callable itself. It runs only inside the emitter callback.
     */
    public <T> h_2<T> defer(final Callable<T> callable){
        return h_2.a(new Callable<h_2<? extends T>>() {
            @Override
            public h_2<? extends T> call() throws Exception {
                return h_2.a(new j_2<T>() {
                    @Override
                    public void a(i_2<T> emitter) throws Exception {
                        // Each callback run calls callable once and passes its result, then calls
                        // emitter.a(). An exception from callable propagates out of the callback.
                        emitter.a(callable.call());
                        emitter.a();
                    }
                }, a_2.BUFFER);
            }
        });
    }
}
