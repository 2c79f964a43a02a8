/*
 * Room message carrying a single long duration.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPRoomRollCallModel extends LPResRoomModel {
    public long duration;
}
