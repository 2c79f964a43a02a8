/*
 * Reports a change to a user's audio, video or speaking state and exposes it through
 * IMediaControlModel.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomMediaControlModel extends LPResRoomModel implements IMediaControlModel {
    @SerializedName("user")
    public LPUserModel user;
    @SerializedName("video_on")
    public boolean video_on;
    @SerializedName("audio_on")
    public boolean audio_on;
    @SerializedName("speak_state")
    public int speak_state;

    @Override
    public boolean isApplyAgreed() {
        // Only a speak_state of 0 counts as agreed; any other value reads as not agreed.
        return speak_state == 0;
    }

    @Override
    public boolean isVideoOn() {
        return video_on;
    }

    @Override
    public boolean isAudioOn() {
        return audio_on;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public String getUserId() {
        // Unlike getUser, this returns null rather than throwing when no user was sent.
        return user == null ? null : user.getUserId();
    }
}
