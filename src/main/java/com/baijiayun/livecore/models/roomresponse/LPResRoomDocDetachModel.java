/*
 * Room message type with no fields beyond the base room fields.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomDocDetachModel extends LPResRoomModel {
}
