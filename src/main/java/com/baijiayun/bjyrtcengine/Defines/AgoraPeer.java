/*
 * Holds per-user state for one remote peer with an int uid. It tracks the video size, whether the
 * user's camera is on, whether first audio, first decoded video and a video frame have been seen,
 * and whether this side subscribed. It also keeps three one-shot flags that record whether the
 * publish result, audio-available and video-available events were already fired. Only those three
 * flags use synchronized accessors; the other fields have plain ones.
 */
package com.baijiayun.bjyrtcengine.Defines;

public class AgoraPeer {
    private int uid;

    private int mHeight;
    private int mWidth;

    private boolean mUserEnableVideo; // 用户自身的摄像头是否开启
    private boolean mFirstAudioArrived; //该用户的音频是否接受
    private boolean mFirstVideoDecoded; //已解码第一帧
    private boolean mFirstVideoFrame;   //已接收到该用户的视频帧
    private boolean mSubscribed;    //用户已订阅该用户

    private boolean mHasFiredPublishResult;
    private boolean mHasFiredAudioAvailable;
    private boolean mHasFiredVideoAvablable;

    public AgoraPeer(int uid) {
        this.uid = uid;
    }

    public void setUserEnableVideo(boolean enabled) {
        mUserEnableVideo = enabled;
    }

    public boolean isUserEnableVideo() {
        return mUserEnableVideo;
    }

    public void setFirstAudioArrived(boolean gotAudio) {
        mFirstAudioArrived = gotAudio;
    }

    public boolean isFirstAudioArrived() {
        return mFirstAudioArrived;
    }

    public void setFirstVideoDecoded(boolean decoded) {
        mFirstVideoDecoded = decoded;
    }

    public boolean isFirstVideoDecoded() {
        return mFirstVideoDecoded;
    }

    public void setFirstVideoFrame(boolean gotFrame) {
        mFirstVideoFrame = gotFrame;
    }

    public void setSubscribed(boolean subscribeUser) {
        mSubscribed = subscribeUser;
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }

    /**
     * Width and height are set together; both read 0 until this is first called.
     */
    public void setVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Each synchronized call locks this peer on its own, so a read followed by a separate set is
     * two independent locked steps, not one.
     */
    public synchronized boolean hasFiredPublishResult() {
        return mHasFiredPublishResult;
    }

    public synchronized void setHasFiredPublishResult(boolean mHasFiredPublishResult) {
        this.mHasFiredPublishResult = mHasFiredPublishResult;
    }

    public synchronized void setHasFiredAudioAvailable(boolean available) {
        mHasFiredAudioAvailable = available;
    }
    public synchronized boolean hasFiredAudioAvailable() {
        return mHasFiredAudioAvailable;
    }

    public synchronized void setHasFiredVideoAvailable(boolean available) {
        mHasFiredVideoAvablable = available;
    }
    public synchronized boolean hasFiredVideoAvailable() {
        return mHasFiredVideoAvablable;
    }
}
