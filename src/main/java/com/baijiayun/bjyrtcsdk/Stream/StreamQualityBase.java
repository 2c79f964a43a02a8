/*
 * Keeps a rolling history of stats maps for one stream, split into a video list and an audio list,
 * and hands each new sample to a subclass through statsUpdated. Callers feed samples with
 * pushStats. Subclasses read the lists, where index 0 is the oldest entry and the last index the
 * newest, and report results to the observer set by addObserver. The four abstract check methods
 * let the owner configure, pause and resume the subclass's checking.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.SFUSessionOptions;

import java.util.ArrayList;
import java.util.Map;

public abstract class StreamQualityBase {
    private static final  String TAG = StreamQualityBase.class.getSimpleName();

    protected StreamQualityEvents mEvents;

    /** Maximum number of stats entries kept per container.*/
    protected static int STATS_CAPACITY = 120;

    protected ArrayList<Map<String, String>> mStatsContainerVideo;
    protected ArrayList<Map<String, String>> mStatsContainerAudio;

    protected SFUSessionOptions mSFUOptions;

    public StreamQualityBase() {
        mStatsContainerVideo = new ArrayList<>();
        mStatsContainerAudio = new ArrayList<>();
    }

    public abstract void enableCheck(StreamParams pParams);
    public abstract void addDefaultCheckParams(StreamParams pParams);
    public abstract void muteCheck();
    public abstract void openCheck();

    /**
     * Only one observer is held, so a later call replaces the earlier one.
     */
    public void addObserver(StreamQualityEvents pEvent) {
        mEvents = pEvent;
    }


    /**
     * Stores the stats in the video and/or audio container according to its "mediaType",
     * dropping the oldest entry once STATS_CAPACITY is reached, then calls statsUpdated().
     */
    public void pushStats(Map<String, String> pStats) {
        String type = pStats.get("mediaType");
        if (type == null)
            return;
        // A mediaType that contains both words puts the same map into both lists, and both flags
        // reach statsUpdated as true.
        boolean audioStats = type.contains("audio");
        boolean videoStats = type.contains("video");

        if (videoStats) {
            if (mStatsContainerVideo.size() >= STATS_CAPACITY) {
                // Removing index 0 drops the oldest sample, so a list never grows past
                // STATS_CAPACITY; the remaining entries shift down one place.
                mStatsContainerVideo.remove(0);
            }
            mStatsContainerVideo.add(pStats);
        }
        if (audioStats) {
            if (mStatsContainerAudio.size() >= STATS_CAPACITY) {
                mStatsContainerAudio.remove(0);
            }
            mStatsContainerAudio.add(pStats);
        }

        statsUpdated(audioStats, videoStats);

    }

    protected abstract void statsUpdated(boolean audio, boolean video);
}
