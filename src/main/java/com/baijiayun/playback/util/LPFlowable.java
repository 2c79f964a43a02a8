package com.baijiayun.playback.util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

/** Makes a Flowable of a server response emitter, buffering what arrives faster than it is read. */
public class LPFlowable {
    public static <T> Flowable<T> create(FlowableOnSubscribe<T> source) {
        return Flowable.create(source, BackpressureStrategy.BUFFER);
    }
}
