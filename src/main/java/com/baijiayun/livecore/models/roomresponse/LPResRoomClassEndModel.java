/*
 * Room message type with no fields of its own beyond LPResRoomModel.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomClassEndModel extends LPResRoomModel {
}
