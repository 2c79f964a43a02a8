/*
 * Holds one debug-link request. It records which debug action is wanted (start, unless set
 * otherwise), the link type and name, whether uplink and downlink are enabled, and an ip and port.
 */
package com.baijiayun.livecore.viewmodels.debug;

import com.baijiayun.livecore.context.LPConstants;

public class DebugLinkConfig {
    public DebugType debugType = DebugType.TYPE_DEBUG_START;
    public LPConstants.LPLinkType linkType;
    public String name;
    public boolean enableUplink;
    public boolean enableDownlink;
    public String ip;
    public int port;

    public enum DebugType {
        TYPE_DEBUG_START,
        TYPE_DEBUG_LINK_SWITCH,
        TYPE_DEBUG_AV_SWITCH,
        TYPE_DEBUG_SWITCH_UPLINK,
        TYPE_DEBUG_SWITCH_DOWNLINK,
        TYPE_DEBUG_SWITCH_UPLINK_WEBRTC,
        TYPE_DEBUG_SWITCH_DOWNLINK_WEBRTC,
        TYPE_DEBUG_AV_END
    }
}
