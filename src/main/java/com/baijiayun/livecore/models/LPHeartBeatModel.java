/*
 * Heartbeat data: a link direction code, an audio-only flag, the user's number, type and id, and
 * the link type.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

public class LPHeartBeatModel {
    public int upOrDownLink;
    public boolean audioOnly;
    public String userNumber;
    public LPConstants.LPUserType userType;
    public String ls;
    public LPConstants.LPLinkType linkType;
    public String userId;
}
