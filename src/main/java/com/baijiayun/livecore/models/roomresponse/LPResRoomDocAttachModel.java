/*
 * Room message type that adds no fields to LPResRoomModel.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomDocAttachModel extends LPResRoomModel {
}
