/*
 * Description of one published media stream from the room: publish server and index, link type,
 * available definitions, whether audio and video are on, resolution and owning user. getMediaId
 * builds a stream id from the user id and media_id, and getMediaSourceType reads the stream kind
 * from the last character of that id. Single-stream model: it reports no extra streams.
 */
package com.baijiayun.livecore.models;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPMediaModel extends LPResRoomModel implements IMediaModel {
    @SerializedName(value = "publish_server")
    public LPIpAddress publishServer;
    @SerializedName(value = "publish_index")
    public int publishIndex;
    @SerializedName(value = "link_type")
    public LPConstants.LPLinkType link_type;
    @SerializedName(value = "definitions")
    public ArrayList<LPConstants.VideoDefinition> videoDefinitions;
    @SerializedName(value = "is_screen_sharing")
    public int isScreenShare;

    @SerializedName(value = "video_on")
    public boolean videoOn;
    @SerializedName(value = "audio_on")
    public boolean audioOn;
    @SerializedName(value = "video_resolution")
    public LPMediaResolutionModel videoResolution;
    public boolean isHandUp;
    @SerializedName(value = "skip_release")
    public int skipRelease;
    // 是否支持关闭流，1-支持，0-不支持
    @SerializedName(value = "support_mute_stream")
    public int supportMuteStream = 1;
    @SerializedName(value = "media_id")
    public String mediaId;
    /**
     * No SerializedName, so Gson sets it only from a key named "isMixedStream"; it defaults to
     * false.
     */
    public boolean isMixedStream = false;
    @SerializedName(value = "keep_alive")
    public boolean keepAlive;
    public LPUserModel user;

    public LPMediaModel() {

    }

    public void setVideoResolution(LPMediaResolutionModel videoResolution) {
        this.videoResolution = videoResolution;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isHandUp() {
        return isHandUp;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public List<LPConstants.VideoDefinition> getVideoDefinitions() {
        // Never returns null; when no definitions arrived, each call returns a new empty list, so
        // items added to it are not kept.
        return videoDefinitions == null ? new ArrayList<LPConstants.VideoDefinition>() : videoDefinitions;
    }

    @Override
    public int getOriginalVideoWidth() {
        // Missing resolution reports 0 for width and height.
        return videoResolution == null ? 0 : videoResolution.width;
    }

    @Override
    public int getOriginalVideoHeight() {
        return videoResolution == null ? 0 : videoResolution.height;
    }

    @Override
    public int skipRelease() {
        return skipRelease;
    }

    /**
     * Requires user to be non-null. Empty mediaId gives the user id; a mediaId equal to the user
     * id is returned as is. Otherwise a numeric mediaId above the user id gives the user id plus
     * "_" plus the difference: user "100", media "102" → "100_2". A smaller value, or any parse
     * failure, appends the raw mediaId instead: "100_50" or "100_x".
     */
    @Override
    public String getMediaId() {
        if (TextUtils.isEmpty(mediaId)) {
            return user.userId;
        } else if (mediaId.equals(user.userId)) {
            return mediaId;
        } else {
            // Shadows the field; this.mediaId still refers to the raw string used in the fallback
            // branch.
            int mediaId = Integer.MAX_VALUE;
            int userId = 0;
            try {
                mediaId = Integer.parseInt(this.mediaId);
                userId = Integer.parseInt(user.userId);
            } catch (NumberFormatException ex) {
                // Forces userId to the maximum, so mediaId > userId is false and the raw-string
                // branch is taken.
                userId = Integer.MAX_VALUE;
                ex.printStackTrace();
            }
            if (mediaId > userId) {
                return user.userId + "_" + (mediaId - userId);
            } else {
                return user.userId + "_" + this.mediaId;
            }
        }
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        // An id without "_" is the main camera. Otherwise only the final character counts: "100_2"
        // gives MainScreenShare, and "100_12" does too. Any final character other than 0-4 falls
        // back to MainCamera.
        String mediaId = getMediaId();

        if (!mediaId.contains("_")) {
            return LPConstants.MediaSourceType.MainCamera;
        }

        switch (mediaId.substring(mediaId.length() - 1)) {
            case "0":
                return LPConstants.MediaSourceType.MainCamera;
            case "1":
                return LPConstants.MediaSourceType.ExtCamera;
            case "2":
                return LPConstants.MediaSourceType.MainScreenShare;
            case "3":
                return LPConstants.MediaSourceType.ExtScreenShare;
            case "4":
                return LPConstants.MediaSourceType.Media;
            default:
                return LPConstants.MediaSourceType.MainCamera;
        }
    }

    @Override
    public boolean isMixedStream() {
        return isMixedStream;
    }

    /**
     * Always reports no extra streams: null from here and false from hasExtraStreams.
     */
    @Override
    public List<? extends IMediaModel> getExtraStreams() {
        return null;
    }

    @Override
    public boolean hasExtraStreams() {
        return false;
    }
}
