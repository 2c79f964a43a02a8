/*
 * Mutable per-stream state: a status, play and availability flags, and a queue of user actions
 * that starts empty rather than null.
 */
package com.baijiayun.livecore.wrapper.model;

import java.util.LinkedList;

public class LPRTCStreamModel {
    public LPRTCDownStreamStatus status;
    public boolean isAudioPlaying;
    public boolean isVideoPlaying;
    public boolean publisherVideoAvailable;
    public boolean publisherAudioAvailable;
    public LinkedList<LPRTCUserAction> actionQueue = new LinkedList<>();
}
