/*
 * Handler base class that holds its target only through a WeakReference. It forwards each message,
 * together with the still-live target, to the abstract two-argument handleMessage, and drops the
 * message once the target has been collected.
 */
package com.baijiayun.basic.utils.cus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class TxWeakHandler<T> extends Handler {

    /**
     * Public and reassignable, so code outside the class can swap the target.
     */
    public WeakReference<T> reference;

    public TxWeakHandler(T reference) {
        this.reference = new WeakReference<>(reference);
    }

    public TxWeakHandler(Looper looper, T reference) {
        super(looper);
        this.reference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T t = reference.get();
        // A collected target means the message is silently ignored and the subclass is never
        // called.
        if (t == null)
            return;
        handleMessage(t, msg);
    }

    public abstract void handleMessage(T reference, Message msg);
}
