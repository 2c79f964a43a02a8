/*
 * Flowable version of the response emitter. Each subscribe keeps its FlowableEmitter in a shared
 * list and registers a listener for the key, plus the "s_" prefixed key when that flag is set.
 * Every response is passed to all emitters in the list, and the last cancellation unregisters the
 * keys.
 */
package com.baijiayun.livecore.utils;

import com.baijiayun.livecore.network.LPWSServer;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

public class LPWSResponseEmitterFlowable<T> implements FlowableOnSubscribe<T> {

    private LPWSServer server;
    private String responseKey;
    private Class<T> clazz;
    /**
     * Shared by every subscription to this instance; the listeners and cancellables all read and
     * change it.
     */
    private ArrayList<FlowableEmitter<T>> flowableEmitterList;
    private boolean supportSmallBlackboard;

    public LPWSResponseEmitterFlowable(LPWSServer server, Class<T> clazz, String key) {
        this(server, clazz, key, false);
    }

    public LPWSResponseEmitterFlowable(LPWSServer server, Class<T> clazz, String key, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = key;
        this.clazz = clazz;
        this.supportSmallBlackboard = supportSmallBlackboard;
        flowableEmitterList = new ArrayList<>();
    }

    @Override
    public void subscribe(FlowableEmitter<T> emitter) {
        flowableEmitterList.add(emitter);
        LPWSServer.OnResponseModelListener listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T responseModel) {
                for (FlowableEmitter<T> flowableEmitter : flowableEmitterList) {
                    flowableEmitter.onNext(responseModel);
                }
            }

            @Override
            public void onError(Exception exception) {
                // A copy is needed because each onError disposes its emitter, and the cancellable
                // then removes it from the list.
                for (FlowableEmitter<T> flowableEmitter : new ArrayList<>(flowableEmitterList)) {
                    flowableEmitter.onError(exception);
                }
            }
        };
        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        if (supportSmallBlackboard) {
            server.registerResponseListenerAndModel(clazz, listener, "s_" + responseKey);
        }
        emitter.setCancellable(() -> {
            emitter.onComplete();
            flowableEmitterList.remove(emitter);
            // Keys are unregistered only once no emitter remains, since every subscriber shares
            // the same server keys.
            if (!flowableEmitterList.isEmpty()) return;
            server.unregisterResponseListener(responseKey);
            if (supportSmallBlackboard) {
                server.unregisterResponseListener("s_" + responseKey);
            }
        });
    }
}
