/*
 * Holds one value and pushes it to the registered listeners whenever setParameter runs;
 * setParameterWithoutNotify changes the value silently. newObservableOfParameterChanged wraps this
 * as a Flowable: each subscription registers a listener that forwards values to its emitter and
 * removes it again on cancellation. Subscribers only see values set after they subscribe, and
 * every setParameter call notifies, even when the value is unchanged.
 */
package com.baijiayun.playback.util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LPKVOSubject<T> {
    /**
     * Package-private; LPKVOSubjectWithLastValue writes it directly.
     */
    T parameter;
    /**
     * Created on the first registration, so it stays null for a subject nobody observes; a
     * listener added twice is kept as two entries, and remove drops only one.
     */
    private ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;

    public LPKVOSubject() {
        this(null);
    }

    public LPKVOSubject(T paramter) {
        parameter = paramter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        notifyParameterChanged();
    }

    public void setParameterWithoutNotify(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }

    public Flowable<T> newObservableOfParameterChanged() {
        // LATEST backpressure keeps only the newest pending value when a subscriber falls behind;
        // the subject is held weakly, so the Flowable does not keep it alive.
        return Flowable.create(new LPKVOFlowableOnSubscribe(this), BackpressureStrategy.LATEST);
    }

    void notifyParameterChanged() {
        // With no listeners nothing is built; the lambda reads getParameter() when it runs instead
        // of capturing a value up front.
        if (mParameterChangedListeners != null && mParameterChangedListeners.size() > 0) {
            Flowable.fromIterable(mParameterChangedListeners).subscribe(it -> it.onParameterChanged(LPKVOSubject.this.getParameter()));
        }
    }

    protected void registerParameterChangedListener(OnParameterChangedListener<T> observer) {
        if (mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        // A null observer still causes the queue to be created but is never added.
        if (observer != null) mParameterChangedListeners.add(observer);
    }

    protected void unregisterParameterChangedListener(OnParameterChangedListener<T> observer) {
        if (mParameterChangedListeners != null) mParameterChangedListeners.remove(observer);
    }

    protected interface OnParameterChangedListener<T> {
        void onParameterChanged(T output);
    }

    protected static class LPKVOFlowableOnSubscribe<T> implements FlowableOnSubscribe<T> {
        WeakReference<LPKVOSubject> mParameter;

        LPKVOFlowableOnSubscribe(LPKVOSubject parameter) {
            mParameter = new WeakReference<>(parameter);
        }

        @Override
        public void subscribe(FlowableEmitter<T> emitter) {
            LPKVOSubject o = mParameter.get();
            // If the subject has already been collected, the subscription ends without emitting,
            // completing or erroring.
            if (o == null) return;

            final OnParameterChangedListener<T> listener = emitter::onNext;

            o.registerParameterChangedListener(listener);
            // Disposing the subscription removes exactly this listener, so each subscriber
            // registers and unregisters its own entry.
            emitter.setCancellable(() -> {
                if (mParameter == null) return;
                LPKVOSubject o1 = mParameter.get();
                if (o1 == null) return;
                o1.unregisterParameterChangedListener(listener);
            });
        }
    }
}
