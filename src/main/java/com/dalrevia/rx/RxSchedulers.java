package com.dalrevia.rx;

import a.a.h_2;
import a.a.l;
import a.a.n;
import a.a.o;
import a.a.p;
import a.a.s;
import a.a.u;
import a.a.v;

/**
 * Each method returns a reusable transformer that applies the same pair of scheduler calls to any
 * upstream it is composed onto.
 */
public class RxSchedulers {

    public static <T> l<T, T> ioToMainFlowable() {
        return new l<T, T>() {
            @Override
            public h_2<T> b(h_2<T> upstream) {
                return upstream.b(a.a.h.a_2.b())
                        .a(a.a.a.b.a_2.a());
            }
        };
    }

    public static <T> v<T, T> ioToMainSingle() {
        return new v<T, T>() {
            @Override
            public u<T> a(s<T> upstream) {
                return upstream.b(a.a.h.a_2.b())
                        .a(a.a.a.b.a_2.a());
            }
        };
    }

    public static <T> v<T, T> ioToIoSingle() {
        return new v<T, T>() {
            @Override
            public u<T> a(s<T> upstream) {
                // Unlike the other methods, both calls here use the same scheduler.
                return upstream.b(a.a.h.a_2.b())
                        .a(a.a.h.a_2.b());
            }
        };
    }

    public static <T> p<T, T> ioToMainObservable() {
        return new p<T, T>() {
            @Override
            public o<T> a(n<T> upstream) {
                return upstream.b(a.a.h.a_2.b())
                        .a(a.a.a.b.a_2.a());
            }
        };
    }
}
