/*
 * Subscribes the given subscriber so that the observable's work runs on the io scheduler and its
 * notifications arrive on the Android main thread.
 */
package com.jalsator.market.common.rx;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * RxJava调度器
 */
public class RxSchedulers {
    public static  void subscribe(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io())
                  .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(subscriber);
    }
}
