/*
 * Holds the SDK context passed at construction and gives subclasses read access to it through a
 * final getter.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;

public class BaseViewModel {

    private LPSDKContext context;

    BaseViewModel(LPSDKContext context) {
        this.context = context;
    }

    protected final LPSDKContext getContext() {
        return context;
    }

}
