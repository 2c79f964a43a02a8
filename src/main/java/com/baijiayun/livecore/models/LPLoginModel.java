/*
 * Login response from the server. It carries the user id and the chat and room server endpoints,
 * plus the WebRTC signal uri and info. It also holds CDN domains, proxy lists for chat and room,
 * uplink and downlink server lists, a parent room server and the client's IP. Nested types
 * describe a network config with up and down link types and a pull/push CDN pair.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class LPLoginModel extends LPDataModel {
    @SerializedName(value = "id")
    public long userId;
    /**
     * Has no SerializedName, so Gson matches the JSON key "message_type" by the field name.
     */
    public String message_type;

    @SerializedName(value = "base")
    public int base;

    @SerializedName(value = "chat_server")
    public LPIpAddress chatServer;

    /**
     * 当前房间的roomServer地址
     */
    @SerializedName(value = "room_server")
    public LPIpAddress roomServer;

    @SerializedName(value = "webrtc_signal_uri")
    public String webRTCSignalUrl;

    @SerializedName(value = "webrtc_info")
    public Map<String, Object> webRTCInfo;

    /**
     * As a TreeMap keyed by Integer, JSON object keys are parsed as numbers and iteration runs in
     * ascending key order.
     */
    @SerializedName(value = "cdn_domain")
    public TreeMap<Integer, LPNetworkCDN> cdnDomains;

    @SerializedName(value = "proxy_chat_server_list")
    public ArrayList<LPIpAddress> chatServerProxyList;

    @SerializedName(value = "proxy_room_server_list")
    public ArrayList<LPIpAddress> roomServerProxyList;

    @SerializedName(value = "uplink_server_list")
    public ArrayList<LPIpAddress> uplinkServerList;

    @SerializedName(value = "downlink_server_list")
    public ArrayList<LPIpAddress> downlinkServerList;

    /**
     * Filled only when the response includes "parent_room_server"; otherwise null.
     */
    @SerializedName(value = "parent_room_server")
    public LPIpAddress parentRoomServer;

    @SerializedName(value = "user_ip")
    public String userIp;

    public static class LPNetworkConfig extends LPDataModel {
        @SerializedName(value = "base")
        public int base;

        /**
         * 上行线路类型
         */
        @SerializedName(value = "uplink_type")
        public LPConstants.LPLinkType uplinkType;
        /**
         * 下行线路类型
         */
        @SerializedName(value = "downlink_type")
        public LPConstants.LPLinkType downlinkType;
    }

    public static class LPNetworkCDN {
        public String pull;
        public String push;
    }
}
