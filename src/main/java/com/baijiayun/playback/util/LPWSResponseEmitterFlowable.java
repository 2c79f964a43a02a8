/*
 * Does the same bridging as the Observable variant, but for Flowable. One list of emitters is
 * shared by all subscriptions. Each subscribe registers a listener for the response key that
 * forwards each model or error to all listed emitters. Cancelling one emitter completes it and
 * removes it.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.mockserver.LPWSServer;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

/**
 * 把服务端某一类应答（responseKey）变成 Flowable：订阅时在 server 上登记监听，取消时注销
 */
public class LPWSResponseEmitterFlowable<T> implements FlowableOnSubscribe<T> {

    private LPWSServer server;
    private String responseKey;
    /** The class each answer is parsed into; the stream may carry it as such or in lists of it. */
    private Class<?> clazz;
    private ArrayList<FlowableEmitter<T>> flowableEmitterList;

    public LPWSResponseEmitterFlowable(LPWSServer server, Class<?> clazz, String key) {
        this.server = server;
        this.responseKey = key;
        this.clazz = clazz;
        flowableEmitterList = new ArrayList<>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(FlowableEmitter<T> emitter) {
        flowableEmitterList.add(emitter);
        LPWSServer.OnResponseModelListener<T> listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T responseModel) {
                for (FlowableEmitter<T> flowableEmitter : flowableEmitterList) {
                    flowableEmitter.onNext(responseModel);
                }
            }

            @Override
            public void onError(Exception exception) {
                for (FlowableEmitter<T> flowableEmitter : flowableEmitterList) {
                    flowableEmitter.onError(exception);
                }
            }
        };
        // Class<?> has to be cast to match the listener's type T, and the cast is unchecked.
        server.register((Class<T>) clazz, listener, responseKey);
        emitter.setCancellable(() -> {
            emitter.onComplete();
            flowableEmitterList.remove(emitter);
            // Unregistration waits for the last emitter: cancelling one of two leaves the key
            // registered, and only cancelling the second removes it from the server.
            if (flowableEmitterList.isEmpty()) {
                server.unregister(responseKey);
            }
        });
    }
}
