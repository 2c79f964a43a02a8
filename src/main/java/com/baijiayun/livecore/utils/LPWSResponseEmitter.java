/*
 * Bridges server responses for one key into RxJava Observables. One instance can serve several
 * subscribers. Each subscribe adds its emitter to a shared list and registers a listener under the
 * key, plus the "s_" prefixed key when that flag is set. That listener passes each response to
 * every emitter in the list. The server listeners are unregistered only when the last emitter is
 * cancelled.
 */
package com.baijiayun.livecore.utils;

import com.baijiayun.livecore.network.LPWSServer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class LPWSResponseEmitter<T> implements ObservableOnSubscribe<T> {

    private LPWSServer server;
    private String responseKey;
    private Class<T> clazz;
    /**
     * Shared by every subscription to this instance; the listeners and cancellables all read and
     * change it.
     */
    private ArrayList<ObservableEmitter<T>> observableEmitterList;
    private boolean supportSmallBlackboard;

    public LPWSResponseEmitter(LPWSServer server, Class<T> clazz, String key) {
        this(server, clazz, key, false);
    }

    public LPWSResponseEmitter(LPWSServer server, Class<T> clazz, String key, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = key;
        this.clazz = clazz;
        this.supportSmallBlackboard = supportSmallBlackboard;
        observableEmitterList = new ArrayList<>();
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        observableEmitterList.add(emitter);
        LPWSServer.OnResponseModelListener listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T responseModel) {
                for (ObservableEmitter observableEmitter : observableEmitterList) {
                    observableEmitter.onNext(responseModel);
                }
            }

            @Override
            public void onError(Exception exception) {
                // Iterates over a copy because onError disposes each emitter, which runs its
                // cancellable and removes it from the list during the loop.
                for (ObservableEmitter observableEmitter : new ArrayList<>(observableEmitterList)) {
                    observableEmitter.onError(exception);
                }
            }
        };
        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        if (supportSmallBlackboard) {
            server.registerResponseListenerAndModel(clazz, listener, "s_" + responseKey);
        }
        // The emitter is removed first, and the method returns while others remain, so the keys
        // stay registered for subscribers that are still listening.
        emitter.setCancellable(() -> {
            emitter.onComplete();
            observableEmitterList.remove(emitter);
            if (!observableEmitterList.isEmpty()) return;
            server.unregisterResponseListener(responseKey);
            if (supportSmallBlackboard) {
                server.unregisterResponseListener("s_" + responseKey);
            }
        });
    }
}
