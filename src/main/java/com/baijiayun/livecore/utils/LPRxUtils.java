/*
 * Small RxJava helpers: a dispose that tolerates null, precondition checks, and an Observable that
 * emits a view's id on each click. The click Observable is cold: the view's click listener is
 * installed only on subscribe and removed on dispose.
 */
package com.baijiayun.livecore.utils;

import android.os.Looper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class LPRxUtils {

    /**
     * Does nothing for a null or already disposed handle, so it can be called repeatedly.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @CheckResult
    @NonNull
    public static Observable<Integer> clicks(@NonNull View view) {
        checkNotNull(view, "view == null");
        return Observable.create(new ViewClickEmitter(view));
    }

    private static class ViewClickEmitter implements ObservableOnSubscribe<Integer> {
        final View view;

        ViewClickEmitter(View view) {
            this.view = view;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<Integer> emitter) {
            // Fails with IllegalStateException when subscribed off the main thread, because a View
            // listener is set here.
            checkUiThread();

            final View.OnClickListener listener = v -> emitClickId(emitter, v);

            // setOnClickListener replaces any earlier listener. A second subscription therefore
            // takes the clicks from the first, and disposing either one clears the view's
            // listener.
            view.setOnClickListener(listener);

            emitter.setCancellable(this::clearClickListener);
        }

        private void emitClickId(ObservableEmitter emitter, View v) {
            // Guards against a click that arrives after disposal but before the listener has been
            // cleared.
            if (!emitter.isDisposed()) {
                emitter.onNext(view.getId());
            }
        }

        private void clearClickListener() {
            view.setOnClickListener(null);
        }
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void checkUiThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(
                    "Must be called from the main thread. Was: " + Thread.currentThread());
        }
    }
}
