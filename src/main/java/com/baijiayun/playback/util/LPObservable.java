/*
 * Builds an RxJava Observable from a subscribe callback by handing it straight to
 * Observable.create.
 */
package com.baijiayun.playback.util;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class LPObservable {
    public static <T> Observable<T> create(ObservableOnSubscribe<T> source) {
        return Observable.create(source);
    }
}
