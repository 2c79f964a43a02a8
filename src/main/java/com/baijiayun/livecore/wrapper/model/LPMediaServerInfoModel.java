/*
 * Mutable holder of a room's media server settings: link types, a signal URL, an extra info map,
 * CDN domains and a list of server addresses. cdnDomains is a TreeMap, so iterating it visits
 * entries in ascending integer key order.
 */
package com.baijiayun.livecore.wrapper.model;

import java.util.ArrayList;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPLoginModel;
import java.util.List;
import java.util.TreeMap;
import java.util.Map;

public class LPMediaServerInfoModel {
    public long roomId;
    public int rtcType;
    public Map<String, Object> webRTCInfo;
    public String webRTCSignalUrl;
    public TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnDomains;
    public LPConstants.LPLinkType downLinkType;
    public LPConstants.LPLinkType upLinkType;
    public ArrayList<LPIpAddress> downLinkServerList;
}
