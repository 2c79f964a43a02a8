/*
 * Offers one static helper that passes its argument to Observable.create and returns the result
 * unchanged.
 */
package com.baijiayun.livecore.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class LPObservable {
    public static <T> Observable<T> create(ObservableOnSubscribe<T> emitter) {
        return Observable.create(emitter);
    }
}
