/*
 * Room message whose from field holds the active user it comes from.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomStuSpeakApplyModel extends LPResRoomModel {
    public LPResRoomActiveUserModel from;
}
