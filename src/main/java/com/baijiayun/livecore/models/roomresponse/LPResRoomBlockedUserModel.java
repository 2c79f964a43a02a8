/*
 * Room message type adding no fields to the base room fields.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomBlockedUserModel extends LPResRoomModel {
}
