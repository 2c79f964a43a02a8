/*
 * Holds the server's answer to a stream subscription: the session, the user whose stream is
 * played, the link type, a UDP server address, a result code and a TCP pull address.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPIpAddress;
import com.google.gson.annotations.SerializedName;

/**
 * 订阅流，拉流服务器信息
 */
public class LPResRoomMediaSubscribeResModel extends LPResRoomModel {
    @SerializedName("session_id")
    public String session;
    @SerializedName("play_user_id")
    public String playUserId;//拉流用户id
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;//流类型
    public LPIpAddress udp;//udp服务器
    public int code;
    public LPMediaSubscribeResTCPModel tcp;

    public static class LPMediaSubscribeResTCPModel {
        public String pull;//拉流地址
    }
}
