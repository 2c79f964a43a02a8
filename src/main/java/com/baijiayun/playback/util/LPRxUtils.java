/*
 * Null-guarded RxJava helpers that act only on a live target, so a disposed handle or emitter is
 * left alone.
 */
package com.baijiayun.playback.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

public class LPRxUtils {
    public static void dispose(Disposable disposable) {
        // A null or already disposed handle makes this a no-op.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 订阅已取消时不再发出错误
     */
    public static void onError(ObservableEmitter emitter, Throwable throwable) {
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }
}
