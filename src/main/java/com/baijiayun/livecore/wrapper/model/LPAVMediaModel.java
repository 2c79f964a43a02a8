/*
 * Plain mutable holder of one media stream's address, link and media types, play URL and counters,
 * with public fields and no behaviour.
 */
package com.baijiayun.livecore.wrapper.model;

import com.baijiayun.livecore.context.LPConstants;

public class LPAVMediaModel {
    public int streamId;
    public String userIpAddr;
    public int userPort;
    public boolean isVideoOn;
    public boolean isAudioOn;
    public LPConstants.LPLinkType userLinkType;
    public LPConstants.LPMediaType mediaType;
    public String playUrl;
    public int streamBlockCount;
    public int userPublishIndex;
    public int videoOffset;
    public int streamSwitchCount;
}
