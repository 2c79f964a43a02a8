package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Common.Errors;

public interface LivePlayerObserver {

    /**
     * Callback after LivePlayer ready , view.
     */
    public void ready();

    /**
     * Callback after cameraSwitchDone.
     */
    public void cameraSwitchDone(boolean isFrontCamera);

    /**
     * Callback after LivePlayer error.
     */
    public void error(Errors error);

    /**
     * Callback after LivePlayer dispose
     */
    public void dispose();

    /**
     * Callback after LivePlayer play success
     */
    public void played();
}
