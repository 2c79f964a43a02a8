package com.baijiayun.livecore.wrapper.model;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPLoginModel;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.TreeMap;

public class LPMediaServerInfoModel {
    public String roomId;
    public int rtcType;
    public JsonObject webRTCInfo;
    public String webRTCSignalUrl;
    public TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnDomains;
    public LPConstants.LPLinkType downLinkType;
    public LPConstants.LPLinkType upLinkType;
    public List<LPIpAddress> downLinkServerList;
}
