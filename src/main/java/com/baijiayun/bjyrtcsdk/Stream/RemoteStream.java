/*
 * Wraps a media stream received from a peer. It takes the first video track and the first audio
 * track on the player's executor, then tells an observer the stream is ready. addObserver also
 * calls streamReady itself, so an observer set after the track lookup still hears it.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.LivePlayer;

import org.webrtc.MediaStream;

public class RemoteStream extends AbstractStream {
    private RemoteStreamObserver mObserver;

    public RemoteStream(LivePlayer livePlayer, MediaStream stream) {
        super(livePlayer, stream);

        if (mLivePlayer != null) {
            // Without a player no tracks are picked up and no callback fires.
            mLivePlayer.getExecutor().execute(() -> initRemoteStreamInternal());
        }
    }

    /**
     * Runs on the executor; if the lookup task has not run yet, the observer may receive
     * streamReady twice.
     */
    public void addObserver(RemoteStreamObserver observer) {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mObserver = observer;
                //初始化任务已先行执行，此处补发回调
                if (mObserver != null) {
                    mObserver.streamReady(RemoteStream.this);
                }
            }
        });
    }

    private void initRemoteStreamInternal() {
        // Only the first track of each kind is kept; any others are ignored.
        if (!mMediaStream.videoTracks.isEmpty() && mMediaStream.videoTracks.size() > 0) {
            this.mVideoTrack = mMediaStream.videoTracks.get(0);
        }
        if (!mMediaStream.audioTracks.isEmpty() && mMediaStream.audioTracks.size() > 0) {
            this.mAudioTrack = mMediaStream.audioTracks.get(0);
        }
        //初始化完成后回调observer
        if (mObserver != null) {
            mObserver.streamReady(this);
        }
    }
}
