package com.baijiayun.bjyrtcsdk.Stream;

public class StreamParams {


    /** The key for determine whether we attach media stream.*/
    private boolean isVideoAttach = true;
    private boolean isAudioAttach = true;

    /** Application defined */
    private Object otherParams;

    /** Media server name and user id, so that the connection can be identified by them */

    private String mMediaServerName;

    private String mUserId;

    public StreamParams(boolean isAttachVideo, boolean isAttachAudio, Object otherParams) {
        this.isVideoAttach = isAttachVideo;
        this.isAudioAttach = isAttachAudio;
        this.otherParams = otherParams;
    }

    public boolean isVideoAttach() {
        return isVideoAttach;
    }

    public boolean isAudioAttach() {
        return isAudioAttach;
    }

    public Object getOtherParams() {
        return otherParams;
    }

    public void setVideoAttach(boolean videoAttach) {
        this.isVideoAttach = videoAttach;
    }

    public void setAudioAttach(boolean audioAttach) {
        this.isAudioAttach = audioAttach;
    }

    public void setOtherParams(Object otherParams) {
        this.otherParams = otherParams;
    }

    public void addUserID(String uid) {
        mUserId = uid;
    }
    public String getUserId() {
        return mUserId;
    }

    public void addMediaServerName(String pMediaServerName) {
        mMediaServerName = pMediaServerName;
    }
    public String getMediaServerName() {
        return mMediaServerName;
    }

    public void announcedChanges() {
        //TODO: to notify the changes of the StreamParams
    }

    public void setMediaServer(String pMediaServerName) {
    }
}
