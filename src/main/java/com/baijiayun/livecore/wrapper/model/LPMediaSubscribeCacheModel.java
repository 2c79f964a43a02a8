/*
 * Pairs a session string and media type with the RxJava Disposable of its subscription, so the
 * subscription can be disposed later.
 */
package com.baijiayun.livecore.wrapper.model;

import io.reactivex.disposables.Disposable;
import com.baijiayun.livecore.context.LPConstants;

public class LPMediaSubscribeCacheModel {
    public String session;
    public LPConstants.LPMediaType type;
    public Disposable subscriptionOfMediaSubscribe;
}
