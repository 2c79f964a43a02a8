/*
 * Collects the latest WebRTC stats text for each stream and hands a combined report to a listener
 * at a fixed interval. Each put replaces the entry for its key, which is "local" or "remote" plus
 * the uid. Once the interval since the last report has passed, all entries are joined into one
 * string, passed to the listener, and cleared. Nothing is stored until setListener has been
 * called.
 */
package com.baijiayun.livecore.utils;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.listener.OnWebrtcStreamStatsListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebrtcDebugLog {
    private ConcurrentHashMap<String, String> mMap;
    /**
     * Zero means no window has begun; the first stored entry sets it without reporting.
     */
    private long mStartTime = 0;
    /**
     * Compared with differences of System.currentTimeMillis, so the value is in milliseconds.
     */
    private int mCallbackTime;
    private StringBuffer mStringBuffer;
    private OnWebrtcStreamStatsListener mListener;

    public WebrtcDebugLog() {
        mMap = new ConcurrentHashMap<>();
    }

    /**
     * mStartTime is left as it is, so the next put may report at once if the interval has already
     * passed.
     */
    public void release() {
        mMap.clear();
        // the buffer is only created once the first stats callback fires
        if (mStringBuffer != null) {
            mStringBuffer.delete(0, mStringBuffer.length());
        }
    }

    public void setListener(int time, OnWebrtcStreamStatsListener listener) {
        mCallbackTime = time;
        mListener = listener;
    }

    public void putLocalStreamState(BJYRtcEventObserver.LocalStreamStats state) {
        if (state == null) {
            return;
        }
        put("local", "sessionType " + state.sessionType + " : " +
                "videoBitrateSent " + state.videoBitrateSent + " : " +
                "videoPacketsLostRateSent " + state.videoPacketsLostRateSent + " : " +
                "fpsSent " + state.fpsSent + " : " +
                "width " + state.width + " : " + "height " + state.height + " : " + "videoRtt " + state.videoRtt + " : " +
                "audioBitrateSent " + state.audioBitrateSent + " : " +
                "audioPacketsLostRateSent " + state.audioPacketsLostRateSent + " : " +
                "audioRtt " + state.audioRtt);
    }

    public void putRemoteStreamState(BJYRtcEventObserver.RemoteStreamStats state) {
        if (state == null) {
            return;
        }
        put("remote" + state.uid, " uid " + state.uid + " : " +
                "sessType " + state.sessType + " : " +
                "width " + state.width + " : " + "height " + state.height + " : " + "fps " + state.fps + " : " +
                "receivedVideoBitrate " + state.receivedVideoBitrate + " : " + "receivedVideoLostRate " + state.receivedVideoLostRate + " : " +
                "receivedAudioBitrate " + state.receivedAudioBitrate + " : " + "receivedAudioLossRate " + state.receivedAudioLossRate);
    }

    private void put(String key, String value) {
        // The lock keeps the map, the reused buffer and the timestamp consistent when stats arrive
        // from several threads. The listener is called while the lock is held.
        synchronized (this) {
            if (mListener == null || mStartTime < 0) {
                return;
            }
            if (mMap.containsKey(key)) {
                mMap.remove(key);
            }
            mMap.put(key, value);
            // With a 2000 ms interval, a put at time t starts the window and a put at t+1000 only
            // stores. A put at t+2100 reports every entry and starts a new window.
            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            } else if ((System.currentTimeMillis() - mStartTime) >= mCallbackTime) {
                if (mStringBuffer == null) {
                    mStringBuffer = new StringBuffer();
                }
                // Each entry becomes "key : value" followed by a blank line; the order of entries
                // in the map is not fixed.
                for (Map.Entry<String, String> entry : mMap.entrySet()) {
                    mStringBuffer.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n\n");
                }
                if (mListener != null) {
                    mListener.onWebrtcStreamStats(mStringBuffer.toString());
                }
                // Because the map is cleared, a stream that stops sending stats drops out of the
                // next report.
                mMap.clear();
                mStringBuffer.delete(0, mStringBuffer.length());
                mStartTime = System.currentTimeMillis();
            }
        }
    }
}
