package com.baijiayun.rxbus;

import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.a.e;
import io.reactivex.d_2;
import io.reactivex.disposables.a;
import io.reactivex.disposables.b;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.c;

import java.util.HashMap;

/**
 * <p>rxbus 单例模式，不用维护一堆rxbus列表
 */
public class RxBus {
    /**
     * 这里使用 PublishSubject
     */
    private final  c<Object> mSubject = PublishSubject.i().k();
    private static volatile RxBus mRxBus;
    private final static String TAG = "RxBus";

    private HashMap<String, a> mSubscriptionMap;

    /**
     * 单例模式
     * @return rxbus
     */
    public static RxBus getInstanceBus() {
        if (mRxBus==null){
            synchronized (RxBus.class){
                if(mRxBus==null){
                    mRxBus=new RxBus();
                }
            }
        }
        return mRxBus;
    }

    /**
     * when you send a event use this method
     * 发送事件
     * @param o
     */
    public  void post(Object o) {
        mSubject.onNext(o);
    }

    /**
     *
     * @param o it's a object
     * @param eventType event type 事件类型
     * @param action action to do function 根据需求写的方法
     * @param <T>
     */
    public <T> void registerRxBus(Object o, Class<T> eventType, e<T> action) {
        b subscribe = doSubscribe(eventType, action, new e<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                onError(throwable);
            }
            public void onError(@NonNull  Throwable throwable) throws Exception {
               Log.e(TAG, throwable.getMessage());
            }
        });
        addSubscription(o, subscribe);
    }



    public boolean hasObservers() {
        return mSubject.j();
    }


    public <T> d_2<T> getObservable(Class<T> eventType) {
        return mSubject.a(BackpressureStrategy.BUFFER).b(eventType);
    }

    /**
     * @param eventType Event type
     * @param next      Once event are posted, processing events
     * @param error     Failure to do something
     * @return b  这里返回b 方便管理 Disposable
     */
    public <T> b doSubscribe(Class<T> eventType, e<T> next, e<Throwable> error) {
        return getObservable(eventType)
                .b(io.reactivex.d.a.b())
                .a(io.reactivex.android.b.a.a())
                .a(next, error);
    }

    public void addSubscription(Object o, b subscription) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }
        String key = o.getClass().getName();
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).a(subscription);
        } else {
            //一次性容器,可以持有多个并提供 添加和移除。
            a disposables = new a();
            disposables.a(subscription);
            mSubscriptionMap.put(key, disposables);
        }
    }

    public void unSubscribe(Object o) {
        if (mSubscriptionMap == null) {
            return;
        }
        String key = o.getClass().getName();
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }
        mSubscriptionMap.remove(key);
    }
}
