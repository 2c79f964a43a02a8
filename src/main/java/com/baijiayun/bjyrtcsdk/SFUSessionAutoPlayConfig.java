/*
 * Holds per-session auto-play state: the VideoPlayer to render into, the local subscriber ID, a
 * countdown of remaining automatic switches, and two flags for pending auto-play and re-subscribe.
 * Callers set the count, lower it with decreaseAutoSwitchCount and read it back, while dispose
 * clears the player, ID and count.
 */
package com.baijiayun.bjyrtcsdk;

public class SFUSessionAutoPlayConfig {

    public SFUSessionAutoPlayConfig(VideoPlayer canvas, String localSubscriberID) {
        this.mView = canvas;
        this.mLocalSubscriberID = localSubscriberID;
    }

    public SFUSessionAutoPlayConfig() {
    }

    public VideoPlayer getCanvas() {
        return mView;
    }

    public void setCanvas(VideoPlayer canvas) {
        this.mView = canvas;
    }

    public String getLocalSubscriberID() {
        return mLocalSubscriberID;
    }

    public void setLocalSubscriberID(String localSubscriberID) {
        this.mLocalSubscriberID = localSubscriberID;
    }

    private VideoPlayer mView;
    private String mLocalSubscriberID;
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * There is no lower bound, so a count of 0 becomes -1.
     */
    public void decreaseAutoSwitchCount() {
        this.mCount--;
    }

    private int mCount;

    private boolean is2AutoPlay = false;
    private boolean is2Resubscribe = false;

    public boolean isIs2AutoPlay() {
        return is2AutoPlay;
    }

    public void setIs2AutoPlay(boolean is2AutoPlay) {
        this.is2AutoPlay = is2AutoPlay;
    }

    public boolean isIs2Resubscribe() {
        return is2Resubscribe;
    }

    public void setIs2Resubscribe(boolean is2Resubscribe) {
        this.is2Resubscribe = is2Resubscribe;
    }

    /**
     * Leaves is2AutoPlay and is2Resubscribe as they were; only the player, the ID and the count
     * are reset.
     */
    public void dispose() {
        mView = null;
        mLocalSubscriberID = null;
        mCount = 0;
    }
}
