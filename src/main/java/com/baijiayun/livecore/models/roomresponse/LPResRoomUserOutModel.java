/*
 * A room response type that adds no fields of its own to LPResRoomModel.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomUserOutModel extends LPResRoomModel {
}
