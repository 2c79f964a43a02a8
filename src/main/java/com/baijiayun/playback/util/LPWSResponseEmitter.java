/*
 * Turns one server response key into an Observable source. All subscriptions to the same instance
 * share one list of emitters. Each subscribe adds its emitter and registers a fresh listener for
 * the key, and that listener pushes every model or error to every emitter in the list. Cancelling
 * an emitter completes it and removes it, and the key is unregistered once the list is empty.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.mockserver.LPWSServer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * 把服务端某一类应答（responseKey）变成 Observable：订阅时在 server 上登记监听，取消时注销
 */
public class LPWSResponseEmitter<T> implements ObservableOnSubscribe<T> {

    private LPWSServer server;
    private String responseKey;
    /** The class each answer is parsed into; the stream may carry it as such or in lists of it. */
    private Class<?> clazz;
    private ArrayList<ObservableEmitter<T>> observableEmitterList;

    public LPWSResponseEmitter(LPWSServer server, Class<?> clazz, String key) {
        this.server = server;
        this.responseKey = key;
        this.clazz = clazz;
        observableEmitterList = new ArrayList<>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ObservableEmitter<T> emitter) {
        observableEmitterList.add(emitter);
        LPWSServer.OnResponseModelListener<T> listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T responseModel) {
                for (ObservableEmitter<T> observableEmitter : observableEmitterList) {
                    observableEmitter.onNext(responseModel);
                }
            }

            @Override
            public void onError(Exception exception) {
                for (ObservableEmitter<T> observableEmitter : observableEmitterList) {
                    observableEmitter.onError(exception);
                }
            }
        };
        // The unchecked cast is needed because the stored class is Class<?> while the listener is
        // typed T.
        server.register((Class<T>) clazz, listener, responseKey);
        emitter.setCancellable(() -> {
            emitter.onComplete();
            observableEmitterList.remove(emitter);
            // Example: with subscribers A and B, disposing A leaves B, so the key stays
            // registered; disposing B then empties the list and unregisters the key.
            if (observableEmitterList.isEmpty()) {
                server.unregister(responseKey);
            }
        });
    }
}
