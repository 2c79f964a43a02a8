/*
 * Room message type that declares no fields beyond LPResRoomModel.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomForbidListModel extends LPResRoomModel {
}
