/*
 * Snapshot of one user's media links at a timestamp: audio and video flags, the uplink index,
 * stream name, status and server, a block count, and the downlink server, stream figures, status
 * and stream name. Only the downlink carries an LPLinkStreamInfoModel.
 */
package com.baijiayun.livecore.models.responsedebug;

import com.baijiayun.livecore.models.LPIpAddress;

public class LPLinkInfoModel {
    public String userId;
    public long timestamp;
    public String linkType;
    public boolean isAudioOn;
    public boolean isVideoOn;
    public int upLinkIndex;
    public String upLinkStreamName;
    public String upLinkConnectStatus;
    public int blockCount;
    public LPIpAddress downLinkServer;
    public LPIpAddress upLinkServer;
    public LPLinkStreamInfoModel downLinkStream;
    public String downLinkConnectStatus;
    public String downLinkStreamName;
}
