package org.webrtc;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/** A peer connection whose getStats hands out the given rounds of reports, one round a call. */
public class ReportingPeerConnection extends PeerConnection {
    public final ConcurrentLinkedQueue<Map<String, StatsReport>> rounds = new ConcurrentLinkedQueue<>();

    public ReportingPeerConnection() {
        super(new RTCConfiguration(new ArrayList<>()), null);
    }

    @Override
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        Map<String, StatsReport> round = rounds.poll();
        if (round != null) statsObserver.onStatsDeliver(round);
        return true;
    }
}
