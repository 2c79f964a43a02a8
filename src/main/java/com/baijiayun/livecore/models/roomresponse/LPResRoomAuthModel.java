/*
 * Room message with three string lists, under ppt_auth, assist_camera and screen_share; each is
 * null when its key is missing.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomAuthModel extends LPResRoomModel {
    @SerializedName("ppt_auth")
    public List<String> pptAuth;
    @SerializedName("assist_camera")
    public List<String> assistCamera;
    @SerializedName("screen_share")
    public List<String> screenShare;
}
