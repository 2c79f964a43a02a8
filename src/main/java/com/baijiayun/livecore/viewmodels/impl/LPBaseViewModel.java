/*
 * Base for the view models: keeps the LPSDKContext passed at construction and gives subclasses
 * read access through a final getter.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;

public class LPBaseViewModel {

    private LPSDKContext sdkContext;

    LPBaseViewModel(LPSDKContext context) {
        this.sdkContext = context;
    }

    protected final LPSDKContext getLPSDKContext() {
        return this.sdkContext;
    }
}
