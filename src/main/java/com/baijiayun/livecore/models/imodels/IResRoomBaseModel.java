/*
 * Read access to a room message's class id, sender id and type string.
 */
package com.baijiayun.livecore.models.imodels;

public interface IResRoomBaseModel {
    String getClassId();
    String getSenderUserId();
    String getMessageType();
}
