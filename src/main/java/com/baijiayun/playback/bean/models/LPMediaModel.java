/*
 * Gson model of one user's media publish state: audio and video flags, resolution, publish server
 * and index, link type and definitions. It exposes these through IMediaModel getters that fall
 * back to defaults where JSON fields are absent.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IMediaModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomModel;
import com.baijiayun.playback.context.PBConstants;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPMediaModel extends LPResRoomModel implements IMediaModel {
    @SerializedName("audio_on")
    public boolean audioOn;

    @SerializedName("video_on")
    public boolean videoOn;

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }

    /**
     * Reports 0 for width and height when no video_resolution was sent, so callers always get a
     * number.
     */
    @Override
    public int getOriginalVideoWidth() {
        return videoResolution == null ? 0 : videoResolution.width;
    }

    @Override
    public int getOriginalVideoHeight() {
        return videoResolution == null ? 0 : videoResolution.height;
    }

    public void setVideoResolution(LPMediaResolutionModel videoResolution) {
        this.videoResolution = videoResolution;
    }

    @SerializedName("video_resolution")
    public LPMediaResolutionModel videoResolution;

    @SerializedName("skip_release")
    public int skipRelease;

    /**
     * Stays 1 when the JSON omits support_mute_stream, because the field initializer runs in the
     * implicit no-arg constructor before Gson fills fields.
     */
    @SerializedName("support_mute_stream")
    public int supportMuteStream = 1;

    @Override
    public int skipRelease() {
        return skipRelease;
    }

    /**
     * user has no SerializedName, so Gson maps it from the key "user"; getUser hands it out as
     * IUserModel.
     */
    public LPUserModel user;

    @SerializedName("publish_server")
    public LPIpAddress publishServer;

    @SerializedName("publish_index")
    public int publishIndex;

    @SerializedName("link_type")
    public PBConstants.LPLinkType link_type;

    @SerializedName("definitions")
    public ArrayList<PBConstants.VideoDefinition> videoDefinitions;

    /**
     * Returns a new empty list when definitions are missing, so callers can iterate without a null
     * check; that fallback is not stored, so anything added to it is lost.
     */
    @Override
    public List<PBConstants.VideoDefinition> getVideoDefinitions() {
        return videoDefinitions == null ? new ArrayList<PBConstants.VideoDefinition>() : videoDefinitions;
    }

}
