/*
 * Publisher-side quality monitor that only inherits the stats buffering: its stats hook and all
 * four check methods do nothing, so pushed samples are stored but never examined, and the
 * constructor ignores its options.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.SFUSessionOptions;

public class StreamQualityPublisher extends StreamQualityBase {
    private static final String TAG = StreamQualityPublisher.class.getSimpleName();

    public StreamQualityPublisher(SFUSessionOptions pSFUOptions) {
        super();
    }

    @Override
    protected void statsUpdated(boolean audio, boolean video) {

    }

    @Override
    public void enableCheck(StreamParams pParams) {

    }

    @Override
    public void addDefaultCheckParams(StreamParams pParams) {

    }

    @Override
    public void muteCheck() {

    }

    @Override
    public void openCheck() {

    }
}
