/*
 * A process-wide event bus: post pushes any object into one serialized PublishSubject, and each
 * subscriber receives only objects of the class it asked for. registerRxBus builds a subscription
 * through doSubscribe and files the resulting Disposable under its owner with addSubscription.
 * unSubscribe(owner) disposes everything filed under that owner and drops the entry. Events posted
 * while nobody is subscribed are not kept for later subscribers.
 */
package com.baijiayun.rxbus;

import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

/**
 * <p>rxbus 单例模式，不用维护一堆rxbus列表
 */
public class RxBus {
    /**
     * 这里使用 PublishSubject
     */
    private final  Subject<Object> mSubject = PublishSubject.create().toSerialized();
    /**
     * Volatile, so the double-checked creation in getInstanceBus hands other threads a fully built
     * instance.
     */
    private static volatile RxBus mRxBus;
    private final static String TAG = "RxBus";

    /**
     * Maps an owner key (class name, "@", identity hash) to a CompositeDisposable holding all of
     * that owner's subscriptions; created lazily by addSubscription.
     */
    private HashMap<String, CompositeDisposable> mSubscriptionMap;

    /**
     * 单例模式
     * @return rxbus
     */
    public static RxBus getInstanceBus() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads from both creating one.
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
        // Delivered only to current subscribers whose type matches; with no matching subscriber
        // the event is simply lost.
        mSubject.onNext(o);
    }

    /**
     *
     * @param o it's a object
     * @param eventType event type 事件类型
     * @param action action to do function 根据需求写的方法
     * @param <T>
     */
    public <T> void registerRxBus(Object o, Class<T> eventType, Consumer<T> action) {
        Disposable disposable = doSubscribe(eventType, action, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // An error ends this subscription after logging; String.valueOf turns a null
                // message into "null".
                onError(throwable);
            }
            public void onError(@NonNull  Throwable throwable) throws Exception {
               Log.e(TAG, String.valueOf(throwable.getMessage()));
            }
        });
        addSubscription(o, disposable);
    }



    public boolean hasObservers() {
        return mSubject.hasObservers();
    }


    public <T> Flowable<T> getObservable(Class<T> eventType) {
        // BUFFER queues events until the downstream consumes them; ofType passes instances of
        // eventType and its subclasses, so asking for RxPayMessage skips an RxNoticeBean.
        return mSubject.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }

    /**
     * @param eventType Event type
     * @param next      Once event are posted, processing events
     * @param error     Failure to do something
     * @return b  这里返回b 方便管理 Disposable
     */
    public <T> Disposable doSubscribe(Class<T> eventType, Consumer<T> next, Consumer<Throwable> error) {
        // Subscribes on the io scheduler and delivers on the Android main thread; the caller must
        // dispose the result or hand it to addSubscription.
        return getObservable(eventType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public void addSubscription(Object o, Disposable subscription) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }
        // Identity hash rather than equals, so two equal but distinct owners get separate entries;
        // unSubscribe rebuilds the same key.
        String key = o.getClass().getName() + "@" + System.identityHashCode(o);
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(subscription);
        } else {
            //一次性容器,可以持有多个并提供 添加和移除。
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(subscription);
            mSubscriptionMap.put(key, disposables);
        }
    }

    /**
     * Does nothing when no map or no entry exists; after removal, the next addSubscription for
     * this owner starts a new composite.
     */
    public void unSubscribe(Object o) {
        if (mSubscriptionMap == null) {
            return;
        }
        String key = o.getClass().getName() + "@" + System.identityHashCode(o);
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }
        mSubscriptionMap.remove(key);
    }
}
