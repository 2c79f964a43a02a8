/*
 * Describes one user's published audio/video stream as sent by the room server, and converts to
 * and from LPMediaModel. Gson fills the annotated fields, while setMedia and the LPMediaModel
 * constructor copy fields from a media model. getMediaModel builds a media model back, with this
 * object as its user. getMediaId composes a stream key from userId and mediaId, and
 * getMediaSourceType reads the stream kind from the last character of that key. Further streams of
 * the same user arrive as nested models of this type in extMedia.
 */
package com.baijiayun.livecore.models.roomresponse;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPResRoomActiveUserModel extends LPResRoomUserModel implements IMediaModel {
    /**
     * 是否是合流流
     */
    public boolean isMixedStream = false;
    @SerializedName("video_on")
    public boolean videoOn;
    @SerializedName("audio_on")
    public boolean audioOn;
    @SerializedName("publish_index")
    public int publishIndex;
    @SerializedName("publish_server")
    public LPIpAddress publishServer;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    @SerializedName("video_resolution")
    public LPMediaResolutionModel videoResolution;
    @SerializedName("is_screen_sharing")
    public int isScreenShare;
    @SerializedName("media_id")
    public String mediaId;
    @SerializedName("definitions")
    public ArrayList<LPConstants.VideoDefinition> videoDefinitions;
    /**
     * Has no SerializedName; setMedia copies it from a media model, while the LPMediaModel
     * constructor leaves it at 0.
     */
    public int skipRelease;
    @SerializedName("media_ext")
    public List<LPResRoomActiveUserModel> extMedia;

    public LPResRoomActiveUserModel() {

    }

    /**
     * Overwrites the user and stream fields from mediaModel and, unlike the constructor, also
     * copies skipRelease; neither copies isScreenShare, mediaId or videoResolution.
     */
    public void setMedia(LPMediaModel mediaModel) {
        super.setUser(mediaModel.user);
        videoOn = mediaModel.videoOn;
        audioOn = mediaModel.audioOn;
        publishServer = mediaModel.publishServer;
        publishIndex = mediaModel.publishIndex;
        linkType = mediaModel.link_type;
        videoDefinitions = mediaModel.videoDefinitions;
        skipRelease = mediaModel.skipRelease;
    }

    /**
     * The new LPMediaModel points to this object as its user, so later changes to this model show
     * through it; videoResolution, extMedia and isMixedStream are not carried over.
     */
    public LPMediaModel getMediaModel() {
        LPMediaModel mediaModel = new LPMediaModel();
        mediaModel.user = this;
        mediaModel.videoOn = videoOn;
        mediaModel.audioOn = audioOn;
        mediaModel.link_type = linkType;
        mediaModel.publishIndex = publishIndex;
        mediaModel.publishServer = publishServer;
        mediaModel.isScreenShare = isScreenShare;
        mediaModel.skipRelease = skipRelease;
        mediaModel.videoDefinitions = videoDefinitions;
        mediaModel.mediaId = mediaId;
        return mediaModel;
    }

    public LPResRoomActiveUserModel(LPMediaModel mediaModel) {
        super.setUser(mediaModel.user);
        videoOn = mediaModel.videoOn;
        audioOn = mediaModel.audioOn;
        publishIndex = mediaModel.publishIndex;
        publishServer = mediaModel.publishServer;
        linkType = mediaModel.link_type;
        videoDefinitions = mediaModel.videoDefinitions;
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
        return false;
    }

    @Override
    public int getOriginalVideoWidth() {
        // Width and height fall back to 0 when no video_resolution was sent.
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

    @Override
    public String getMediaId() {
        // An empty mediaId yields the bare userId, and one equal to userId yields it unchanged.
        // Otherwise, when both parse as ints and mediaId is larger, the suffix is their
        // difference, e.g. userId 1000 and mediaId 1002 give 1000_2.
        if (TextUtils.isEmpty(mediaId))
            return userId;
        else if(mediaId.equals(userId)){
            return mediaId;
        }else {
            int mId = Integer.MAX_VALUE, uId = 0;
            try {
                mId = Integer.parseInt(mediaId);
                uId = Integer.parseInt(userId);
            } catch (NumberFormatException e) {
                uId = Integer.MAX_VALUE;
                e.printStackTrace();
            }
            if (mId > uId) {
                return userId + "_" + (mId - uId);
            }
        }
        // Also reached when mediaId parses to a value not above userId, e.g. 1000 and 7 give
        // 1000_7.
        return userId + "_" + mediaId;
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        // Uses the composed key, so a key without an underscore is always MainCamera.
        String mediaId = getMediaId();
        if(!mediaId.contains("_")){
            return LPConstants.MediaSourceType.MainCamera;
        }
        int index = -1;
        // Only the final character counts: 1000_2 and 1000_12 both map to index 2 and so
        // MainScreenShare, and a final character outside 0 to 4 leaves index at -1, which falls
        // through to MainCamera.
        switch (mediaId.substring(mediaId.length()-1)){
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            case "3":
                index = 3;
                break;
            case "4":
                index = 4;
                break;
        }
        switch (index){
            case 0:
                return LPConstants.MediaSourceType.MainCamera;
            case 1:
                return LPConstants.MediaSourceType.ExtCamera;
            case 2:
                return LPConstants.MediaSourceType.MainScreenShare;
            case 3:
                return LPConstants.MediaSourceType.ExtScreenShare;
            case 4:
                return LPConstants.MediaSourceType.Media;
        }
        return LPConstants.MediaSourceType.MainCamera;
    }

    @Override
    public boolean hasExtraStreams() {
        // True only for a non-null, non-empty extMedia; getExtraStreams returns the list as is, so
        // it may be null.
        return extMedia != null && extMedia.size() > 0;
    }

    @Override
    public List<? extends IMediaModel> getExtraStreams() {
        return extMedia;
    }

    @Override
    public boolean isMixedStream() {
        return isMixedStream;
    }

    @Override
    public List<LPConstants.VideoDefinition> getVideoDefinitions() {
        // A null list is replaced by a fresh empty list that is not stored, so callers never get
        // null but additions to that list do not reach this model.
        return videoDefinitions == null?new ArrayList<LPConstants.VideoDefinition>():videoDefinitions;
    }
}
