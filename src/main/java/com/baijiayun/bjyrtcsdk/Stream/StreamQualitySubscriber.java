/*
 * Watches a subscribed stream's video stats for a long stop or for repeated freezing, and when
 * either is found asks the observer to switch to another media server. The constructor's options
 * turn the feature on and may override the thresholds. The checks and their events read the
 * StreamParams stored by addDefaultCheckParams for the user id and server name, so that call must
 * come first. Each pushed video sample reaches statsUpdated, which runs both detectors only while
 * auto switch is on and mCheck is true. A detection clears the video history and sets mCheck to
 * false, so no further event fires until enableCheck, openCheck or toggleCheck turns checking back
 * on.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.util.Log;

import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.util.Map;

public class StreamQualitySubscriber extends StreamQualityBase {

    private static final String TAG = StreamQualitySubscriber.class.getSimpleName();

    private StreamParams mStreamParams;


    /**
     * Number of newest samples isVideoFreezed examines, and the least history it needs;
     * parseThresholds also uses half of it as the floor for mVideoFreezeCount.
     */
    private int mCheckInterval = 15; //15 seconds
    /**
     * Threshold of the average interframe delay (ms) above which the video is
     * considered freezed and a switch to another MediaServer may be needed.
     */
    private int mVideoFreezeLevelThreshold = 600;
    /**
     * Number of large-delay samples in the window that counts as freezing; isVideoStopped also
     * uses it as its minimum history size.
     */
    private int mVideoFreezeCount = 7;
    /**
     * Length of the isVideoStopped window, and the number of zero output frame rate samples inside
     * it that means the video has stopped.
     */
    private int mVideoStoppedCount = 10;
    /**
     * Sent to the observer through onSetSwitchCount whenever a switch is requested.
     */
    private int mSwitchCount = 20;

    /**
     * Cleared after each detection and by muteCheck; set again by toggleCheck, enableCheck,
     * addDefaultCheckParams and openCheck.
     */
    private boolean mCheck = true;
    private boolean mEnableAutoSwitchMediaServer = false;

    private String mCurrentMediaServerName, mCurrentSubscribeUid;


    public StreamQualitySubscriber(SFUSessionOptions pSFUOptions) {
        super();

        // With null options, mSFUOptions stays null, auto switch stays off and every default
        // threshold holds.
        if (pSFUOptions != null) {
            mSFUOptions = pSFUOptions;
        }
        if (mSFUOptions != null) {
            mEnableAutoSwitchMediaServer = mSFUOptions.isAutoSwitchEnabled();
            if (mSFUOptions.getAutoSwitchThresholds() != null)
                parseThresholds(mSFUOptions.getAutoSwitchThresholds());
        }
    }


    public void toggleCheck(boolean pCheck) {
        mCheck = pCheck;
    }


    /**
     * Parses thresholds given as comma separated values:
     * checkInterval,videoFreezeLevelThreshold,videoFreezeCount[,videoStoppedCount[,switchCount]]
     */
    private void parseThresholds(String pThresholds) {
        if (pThresholds == null || pThresholds.isEmpty()) {
            return ;
        }
        LogUtil.i(TAG, "Enable auto switch [" + mEnableAutoSwitchMediaServer + "] with [" + pThresholds + "]");
        String[] vParams = pThresholds.split(",");

        // With fewer than three values, every default stays. A value that is not a number makes
        // Integer.valueOf throw, and any fields already assigned keep their new values.
        if (vParams.length <3) {
            return;
        }
        // For example, "10,500,3" sets the interval to 10 and the threshold to 500. Then 3 is not
        // above 10/2 = 5, so the freeze count becomes 5. A threshold under 400 or a switch count
        // of 20 or less is ignored.
        if (Integer.valueOf(vParams[0]) > 0) {
            mCheckInterval = Integer.valueOf(vParams[0]) ;
        }

        if (Integer.valueOf(vParams[1]) >= 400) {
            mVideoFreezeLevelThreshold = Integer.valueOf(vParams[1]);
        }
        // This reads the interval parsed just above, so the two steps must stay in this order.
        if (Integer.valueOf(vParams[2]) > (mCheckInterval/2))  {
            mVideoFreezeCount = Integer.valueOf(vParams[2]);
        } else {
            mVideoFreezeCount = mCheckInterval/2;
        }
        if (vParams.length >= 4 && Integer.valueOf(vParams[3])> 0)  {
            mVideoStoppedCount = Integer.valueOf(vParams[3]);
        }
        if (vParams.length >= 5 && Integer.valueOf(vParams[4])> 20)  {
            mSwitchCount = Integer.valueOf(vParams[4]);
        }
        Log.d(TAG, "parseThreshold finished and mCheckInterval is [" + mCheckInterval + "];"
                + "mVideoFreezeLevelThreshold is[" + mVideoFreezeLevelThreshold + "];mVideoFreezeCount is ["
                + mVideoFreezeCount + "]; mVideoStoppedCount is [" + mVideoStoppedCount + "]");
    }


    /**
     * Checks whether the video is stopped, using the output frame rate and the
     * received bitrate of the latest mVideoStoppedCount stats.
     *
     * @return true if the video has been stopped for a long time
     */
    private boolean isVideoStopped() {

        // A history at least mVideoFreezeCount long but shorter than mVideoStoppedCount still ends
        // in false at the count check after the loop.
        if (mStatsContainerVideo.size() < mVideoFreezeCount) {
            return false;
        }

        int vLastBitrate = 0;
        int vLastFps = 0;
        int vFreezeCount = 0;

        long vRecvBytesStart = 0;
        long vRecvBytesNow = 0;

        String vFps = "";
        String vRecvBytes = "";
        String vFrameRateOutput = "";

        int vStatsCount = 0;

        // Walks from the newest sample backwards. Null entries are skipped without being counted,
        // so the window can reach further back.
        for (int i = mStatsContainerVideo.size() - 1; i >= 0; i--) {

            Map<String, String> content = mStatsContainerVideo.get(i);
            if (content == null)
                continue;

            vFrameRateOutput = content.get("googFrameRateOutput");
            if (vFrameRateOutput != null && !vFrameRateOutput.isEmpty()) {
                int frameRateOutput = Integer.parseInt(vFrameRateOutput);
                if (frameRateOutput == 0) {
                    vFreezeCount++;
                }
            }

            // The newest entry supplies the starting byte counter and the frame rate that is
            // logged.
            if (i == mStatsContainerVideo.size() - 1) {
                vRecvBytes = content.get("bytesReceived");
                if (vRecvBytes != null && !vRecvBytes.isEmpty()) {
                    vRecvBytesStart = Long.parseLong(vRecvBytes);
                }
                vFps = content.get("googFrameRateOutput");
                if (vFps != null && !vFps.isEmpty()) {
                    vLastFps = Integer.parseInt(vFps);
                }
            }

            vStatsCount++;
            // The mVideoStoppedCount-th counted sample ends the window, and its bytesReceived is
            // the older end of the byte range.
            if (vStatsCount >= mVideoStoppedCount) {
                vRecvBytes = content.get("bytesReceived");
                if (vRecvBytes != null && !vRecvBytes.isEmpty()) {
                    vRecvBytesNow = Long.parseLong(vRecvBytes);
                }
                break ;
            }
        }

        if (vStatsCount == 0 || vStatsCount < mVideoStoppedCount)
            return false;

        // The bytes received over the window are divided by the sample count and by 1024, passed
        // through Util.Decimal2 and multiplied by 8. For example, counters of 2,048,000 at the
        // newest sample and 1,945,600 ten samples back give 102,400 / 10 / 1024 = 10 before those
        // last two steps.
        vLastBitrate = (int) ( Util.Decimal2((int) ((vRecvBytesStart - vRecvBytesNow) / vStatsCount / 1024)) ) * 8;
        Log.d(TAG,  "Last fps_output:" + vLastFps
                                + ", average received bitrate:" + vLastBitrate + "kbps, freezed fps:" + vFreezeCount);

        // The loop counts at most mVideoStoppedCount samples, so this needs every counted sample
        // to report zero output fps, plus a bitrate under 5. Clearing the history makes the next
        // detection wait for a full new window.
        if (vFreezeCount >= mVideoStoppedCount && vLastBitrate < 5) {
            LogUtil.w(TAG, "##### VIDEO STOPPED FOR A LONG TIME #####");
            mStatsContainerVideo.clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the video kept freezing over the latest mCheckInterval stats:
     * the average googInterframeDelayMax reached mVideoFreezeLevelThreshold or the
     * count of delays of at least 1000ms (or -1) reached mVideoFreezeCount, while
     * the received bitrate is still above zero.
     */
    private boolean isVideoFreezed() {
        if (mStatsContainerVideo.size() < mCheckInterval) {
            return false;
        }

        String vLastIntervalDelay;
        String vRecvBytes = "";
        long vRecvBitrateStart = 0;
        long vRecvBitrate = 0;

        int vSumDelay = 0, vLastInterframeDelay = 0; //in milli secondes
        int vFreezeCount = 0;

        int vStatsCount = 0;

        // Samples without googInterframeDelayMax are skipped before counting, so they neither fill
        // the window nor supply byte counters.
        for (int i = mStatsContainerVideo.size() - 1; i >= 0; i--) {
            Map<String, String> content = mStatsContainerVideo.get(i);
            if (content == null)
                continue;


            vLastIntervalDelay = content.get("googInterframeDelayMax");
            if (vLastIntervalDelay == null || vLastIntervalDelay.isEmpty()) {
                continue;
            }

            int vDelay = Integer.parseInt(vLastIntervalDelay);

            // The starting byte counter comes only from the newest entry, and only when that entry
            // carries a delay; otherwise it stays 0.
            if (i == mStatsContainerVideo.size() - 1) {
                vRecvBytes = content.get("bytesReceived");
                if (vRecvBytes != null && !vRecvBytes.isEmpty())
                    vRecvBitrateStart = Long.parseLong(vRecvBytes);
                vLastInterframeDelay = vDelay;
            }

            // A delay of -1 counts as a freeze and weighs 1001 ms in the average.
            if (vDelay == -1) {
                vSumDelay += 1001;
            } else {
                vSumDelay += vDelay;
            }
            vStatsCount++;

            if (vDelay >= 1000 || vDelay == -1) {
                vFreezeCount++;
            }

            if (vStatsCount >= mCheckInterval) {
                vRecvBytes = content.get("bytesReceived");
                if (vRecvBytes != null && !vRecvBytes.isEmpty()) {
                    vRecvBitrate = Long.parseLong(vRecvBytes);
                }
                break;
            }
        }//end of for loop

        if (vStatsCount == 0 || vStatsCount < mCheckInterval)
            return false;

        // For example, 15 samples with 12 at 100 ms and 3 at -1 sum to 1200 + 3003 = 4203 and
        // average 280. That is under 600, and 3 freezes is under 7, so no switch.
        int vAverageDelay = (vSumDelay / vStatsCount);
        vRecvBitrate = (vRecvBitrateStart - vRecvBitrate) / vStatsCount;
        vRecvBitrate = (int) (Util.Decimal2((int) (vRecvBitrate / 1024))) * 8; //kbps
        Log.d(TAG, "Last InterFrame:" + vLastInterframeDelay
                                + ", average InterFrame(" + mCheckInterval + "s):" + vAverageDelay
                                + ", video freeze count:" + vFreezeCount
                                + ", average bitrate: " + vRecvBitrate + "kbps" + "    uid=" + mStreamParams.getUserId());

        // A bitrate of zero or less makes this false.
        if ((vAverageDelay >= mVideoFreezeLevelThreshold || vFreezeCount >= mVideoFreezeCount) && vRecvBitrate > 0) {
            mStatsContainerVideo.clear();
            LogUtil.w(TAG, "##### INTERMITTENT VIDEO FREEZED FOR A LONG TIME #####");
            return true;
        }

        return false;
    }


    /**
     * If the video is stopped or freezed, checking is turned off and the observer
     * is notified so that a connection with another Media Server can be established.
     */
    private void checkSwitchServerThreshold() {

        // isVideoFreezed runs only when isVideoStopped returns false.
        if ( (isVideoStopped() || isVideoFreezed())) {
            mCheck = false;
            if (mEvents != null) {
                // For both a stop and a freeze, onSetSwitchCount goes out before onVideoFreeze.
                mEvents.onSetSwitchCount(mSwitchCount, mStreamParams.getUserId());
                mEvents.onVideoFreeze(mStreamParams.getUserId(), mStreamParams.getMediaServerName());
            }
        }
    }

    @Override
    protected void statsUpdated(boolean audio, boolean video) {
        // Samples that carry only audio never run the detectors.
        if (video && mEnableAutoSwitchMediaServer && mCheck) {
            checkSwitchServerThreshold();
        }
    }


    @Override
    public void enableCheck(StreamParams pStreamParams) {
        // Whether to clear depends on the previously stored mStreamParams, while the new check
        // state comes from the argument.
        if (mStatsContainerVideo != null && mStreamParams.isVideoAttach()) {
            mStatsContainerVideo.clear();
        }
        Log.d(TAG, "[enableCheck()] The video is " + pStreamParams.isVideoAttach() + " and audio is " + pStreamParams.isAudioAttach());
        toggleCheck(pStreamParams.isVideoAttach());
    }


    @Override
    public void addDefaultCheckParams(StreamParams pStreamParams) {
        Log.d(TAG, "check  == ?" + pStreamParams.isVideoAttach() + " and uid = " + pStreamParams.getUserId());
        // Stores the params whose user id and server name the detectors and events read.
        mStreamParams = pStreamParams;
        toggleCheck(pStreamParams.isVideoAttach());
    }

    @Override
    public void openCheck() {
        // With no stored params this does nothing and leaves mCheck unchanged.
        if (mStreamParams != null) {
            if (mStatsContainerVideo != null && mStreamParams.isVideoAttach()) {
                mStatsContainerVideo.clear();
            }

            mCheck = mStreamParams.isVideoAttach();
        }
    }

    @Override
    public void muteCheck() {
        // Stops checking but keeps the history, while openCheck clears the video history before it
        // resumes.
        mCheck = false;

        Log.d(TAG, "in mute Check" + mCheck);
    }
}
