/*
 * Offers one static helper that passes its argument to j.a and returns the result unchanged.
 */
package com.baijiayun.livecore.utils;

import io.reactivex.j;
import io.reactivex.l;

public class LPObservable {
    public static <T> j<T> create(l<T> emitter) {
        return j.a(emitter);
    }
}
