/*
 * Callbacks through which Publisher passes out its signaling offer, ICE candidates, stream stats,
 * errors and a close request on ICE disconnect.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Errors;

import org.json.JSONObject;

/**
 * PublisherObserver defines all necessary callback method of publisher.
 */
public interface PublisherObserver {
    void errors(Errors error);
    void close();
    void offer(JSONObject desc);
    void iceCandidate(JSONObject candidate);
    void onStreamStats(BJYRtcStats.PeerStats stats);
}
