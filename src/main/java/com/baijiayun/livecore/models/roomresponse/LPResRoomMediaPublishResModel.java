/*
 * Holds the publish server's session id, IP and port returned for a stream push.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * 推流服务器信息
 */
public class LPResRoomMediaPublishResModel extends LPResRoomModel {
    @SerializedName("session_id")
    public String session;
    public String ip;
    public int port;
}
