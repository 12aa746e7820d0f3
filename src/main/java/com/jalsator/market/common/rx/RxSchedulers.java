package com.jalsator.market.common.rx;

import rx.e.c_2;
import rx.e_2;
import rx.l;

/**
 * RxJava调度器
 */
public class RxSchedulers {
    /**
     * Applies both calls in this fixed order, then subscribes the given subscriber.
     */
    public static  void subscribe(e_2 observable, l subscriber) {
        observable.d(c_2.e())
                  .a(rx.a.b.a_2.a())
                  .b(subscriber);
    }
}
