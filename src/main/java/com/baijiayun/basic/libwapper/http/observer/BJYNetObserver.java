package com.baijiayun.basic.libwapper.http.observer;

/**
 * A BaseObserver that is told before its request is sent (HttpManager.commonRequest calls onPreRequest).
 */
public abstract class BJYNetObserver<T> extends BaseObserver<T> {

    public abstract void onPreRequest();
}
