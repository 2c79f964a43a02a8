/*
 * Accessors for a room signal's class id, sender id and message type.
 */
package com.baijiayun.playback.bean.models.imodels;

public interface IResRoomBaseModel {
    String getClassId();

    String getSenderUserId();

    String getMessageType();
}
