package com.baijiayun.livecore.wrapper.model;

import io.reactivex.disposables.Disposable;

public class LPMediaSubscribeCacheModel {
    public String session;
    public String type;
    public Disposable subscriptionOfMediaSubscribe;
}
