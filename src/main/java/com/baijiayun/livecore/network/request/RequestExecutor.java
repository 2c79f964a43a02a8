/*
 * Wraps a BJNetRequestManager built from the given client, plus a JsonConverter. newPostCall hands
 * out raw calls, and newPostObservable runs one such call synchronously on each subscription. The
 * request therefore runs on whatever scheduler subscribes, and subscribing twice sends it twice.
 */
package com.baijiayun.livecore.network.request;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.network.converter.JsonConverter;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Posts through the networkv2 client; an observable answers the response itself when asked for
 * BJResponse, otherwise the body read as JSON into the class asked for.
 */
public class RequestExecutor {
    /**
     * Built once in the constructor; every call from this executor goes through it.
     */
    private final BJNetRequestManager requestManager;
    private final JsonConverter converter;

    public RequestExecutor(BJNetworkClient client, JsonConverter converter) {
        this.requestManager = new BJNetRequestManager(client);
        this.converter = converter;
    }

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        return requestManager.newPostCall(url, body, headers);
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> newPostObservable(String url, BJRequestBody body, Map<String, String> headers, Class<T> classOfT) {
        // fromCallable defers the request until subscription, and any exception thrown inside
        // reaches the subscriber as onError.
        return Observable.fromCallable(() -> {
            BJResponse response = newPostCall(url, body, headers).executeSync(url);
            // Asking for BJResponse returns before the status check, so failed responses come back
            // too and callers must check isSuccessful themselves.
            if (classOfT == BJResponse.class) {
                return (T) response;
            }
            // A non-success response becomes an HttpException carrying its code and message, and
            // no body conversion is tried.
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            // Success bodies go through the converter; RxJava rejects a null result from
            // fromCallable, so a converter returning null reaches the subscriber as an error.
            return converter.jsonStringToModel(classOfT, response.getResponseString());
        });
    }
}
