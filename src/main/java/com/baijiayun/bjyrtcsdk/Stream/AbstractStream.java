/*
 * Base for a WebRTC stream wrapper that holds one MediaStream and its video and audio tracks,
 * along with a liveness flag, the owning user, the session type and an optional video renderer.
 * Track getters, track checks and enable setters are gated on the liveness flag, so a stream that
 * is not alive returns null or false and ignores setters. Renderer swaps run on the LivePlayer
 * executor, detaching the old sink before the new one is attached. updateAudioEnabledState takes a
 * snapshot of the audio state that revertAudioEnableState later restores.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.graphics.Bitmap;

import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.Peer.Peer;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.VideoPlayer;

import java.util.UUID;

import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;
import org.webrtc.AudioTrack;

public abstract class AbstractStream {
    private static final String TAG = "bjyrtc-AbstractStream";

    private String mUserId;

    private Enums.BJYSessionType mSessionType;
    private String id;

    protected LivePlayer mLivePlayer;

    protected MediaStream mMediaStream;

    /**
     * Video Renderer to render remote or local stream
     */
    protected VideoPlayer mVideoRenderer;

    /* Media tracks */
    protected VideoTrack mVideoTrack;
    protected AudioTrack mAudioTrack;

    /* mute state */
    protected boolean mCurrentAudioEnabled;

    private Peer mPeer;

    private boolean mStreamAlive;

    protected LocalStreamObserver observer;

    AbstractStream(LivePlayer livePlayer, MediaStream mediaStream) {
        mStreamAlive = false;
        mSessionType = Enums.BJYSessionType.BJY_SESSION_TYPE_INITIAL;
        mCurrentAudioEnabled = true;

        // A random UUID per instance, used only for getId and log lines.
        id = UUID.randomUUID().toString();

        mLivePlayer = livePlayer;
        mMediaStream = mediaStream;

        // A null stream leaves the stream not alive, so every gated accessor reports nothing until
        // a subclass calls setMediaStreamAlive(true).
        if (mMediaStream != null) {
            mStreamAlive = true;
        }

        LogUtil.v(TAG, "AbstractStream ["+id+"] ctor done.");
    }

    public void setPeer(Peer peer) {
        mPeer = peer;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setSessionType(Enums.BJYSessionType sessionType) {
        mSessionType = sessionType;
    }

    public boolean isMediaStreamAlive() {
        // Checks the reference as well as the flag because closeMediaStream nulls mMediaStream
        // without clearing mStreamAlive.
        return mStreamAlive && mMediaStream != null;
    }

    protected void setMediaStreamAlive(boolean alive) {
        mStreamAlive = alive;
    }

    /**
     * Removes the renderer from the track before disposing it, so the track stops feeding a
     * disposed sink. The field is then nulled, so a second call does nothing.
     */
    protected void releaseVideoRenderer() {
        if (mVideoRenderer != null) {
            LogUtil.v(TAG, "---=== Release video renderer: "+mVideoRenderer);
            if (mVideoTrack != null) {
                mVideoTrack.removeSink(mVideoRenderer);
            }
            mVideoRenderer.dispose();
            mVideoRenderer = null;
        }
    }

    public void updateVideoRenderer(final VideoPlayer videoRender, final boolean forceUpdate) {
        LogUtil.i(TAG, "updateVideoRenderer, forceUpdate:" + forceUpdate + ", videoRender:" + videoRender);
        // Runs asynchronously on the executor. A renderer equal to the current one is kept and not
        // released, and its sink is simply added again.
        mLivePlayer.getExecutor().execute(()->{
            if (mVideoRenderer != videoRender) {
                releaseVideoRenderer();
            }
            mVideoRenderer = videoRender;
            // Without forceUpdate, a disposed peer stops the sink from being attached. By this
            // point the old renderer is already released and the new one is already stored.
            if (!forceUpdate) {
                if (mPeer != null && mPeer.getPeerState() == Peer.PEER_STATE.DISPOSED) {
                    LogUtil.w(TAG, "Peerconnection has been disposed, discard update video renderer");
                    return;
                }
            }

            // The sink is attached only if the stream is alive, has a video track and that track
            // is enabled. A disabled track leaves the renderer stored but receiving no frames.
            if (null != mVideoRenderer && hasVideo() && mVideoTrack.enabled() ) {
                LogUtil.i(TAG, "### addSink for VideoPlayer: "+mVideoRenderer);
                mVideoTrack.addSink(mVideoRenderer);
            }
        });
    }

    public String getId() {
        return id;
    }

    public boolean hasVideo() {
        return mStreamAlive && mVideoTrack != null;
    }

    public boolean hasAudio() {
        return mStreamAlive && mAudioTrack != null;
    }

    public void setVideoEnabled(boolean enabled) {
        if (mStreamAlive && mVideoTrack != null) {
            try {
                LogUtil.v(TAG, "## setVideoEnabled: ["+enabled+"]["+mUserId+"]["+mSessionType+"]");
                // Exceptions thrown by the track are printed and not rethrown, so the caller sees
                // no failure.
                mVideoTrack.setEnabled(enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAudioEnabled(boolean enabled) {
        if (mStreamAlive && mAudioTrack != null) {
            try {
                LogUtil.v(TAG, "## setAudioEnabled: ["+enabled+"]["+mUserId+"]["+mSessionType+"]");
                mAudioTrack.setEnabled(enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAudioEnabled() {
        if (mStreamAlive && mAudioTrack != null) {
            return mAudioTrack.enabled();
        }
        return false;
    }

    public boolean isVideoEnabled() {
        if (mStreamAlive && mVideoTrack != null) {
            return mVideoTrack.enabled();
        }
        return false;
    }

    /**
     * For example, if audio is on, the snapshot becomes true, and a later setAudioEnabled(false)
     * followed by revertAudioEnableState turns it back on. A stream that is not alive takes a
     * snapshot of false.
     */
    public void updateAudioEnabledState() {
        mCurrentAudioEnabled = isAudioEnabled();
        LogUtil.v(TAG, "update current audio enabled state: "+mCurrentAudioEnabled+", ["+mUserId+"]["+mSessionType+"]");
    }

    public void revertAudioEnableState() {
        LogUtil.v(TAG, "revert current audio enabled state: "+mCurrentAudioEnabled+", ["+mUserId+"]["+mSessionType+"]");
        setAudioEnabled(mCurrentAudioEnabled);
    }

    /**
     * Returns the stored snapshot, which starts as true, not the live state of the track.
     */
    public boolean getPhoneCallInAudioEnabled() {
        return mCurrentAudioEnabled;
    }

    /**
     * Returns null while the stream is not alive, even when the track field is still set.
     */
    public VideoTrack getVideoTrack() {
        if(mStreamAlive) {
            return mVideoTrack;
        }

        return null;
    }

    public AudioTrack getAudioTrack() {
        if(mStreamAlive) {
            return mAudioTrack;
        }

        return null;
    }

    public MediaStream getMediaStream() {
        return mMediaStream;
    }

    /**
     * Does nothing when there is no renderer, so the callback is never invoked.
     */
    public void saveScreenshot(CaptureCallback callback) {
        if (mVideoRenderer == null) {
            return;
        }

        mVideoRenderer.saveScreenshot(callback);
    }

    public interface CaptureCallback {
        void onCapture(Bitmap bitmap);
    }

    /**
     * Errors are dropped when no observer has been set.
     */
    protected void reportError(Errors error) {
        if (observer != null) {
            observer.error(error);
        }
    }

    /**
     * Nulls each field after disposing it, so a repeated call does nothing. mStreamAlive is left
     * unchanged, so hasVideo and hasAudio turn false only because the tracks are now null.
     */
    protected void closeMediaStream() {
        if (mMediaStream != null) {
            mMediaStream.dispose();
            mMediaStream = null;
        }

        if (mVideoTrack != null) {
            mVideoTrack.dispose();
            mVideoTrack = null;
        }

        if (mAudioTrack != null) {
            mAudioTrack.dispose();
            mAudioTrack = null;
        }
    }

    public enum STREAM_STATE {
        INIT, CREATING, CREATED, CLOSED,
    }
}
