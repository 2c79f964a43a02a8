/*
 * Marker interface; LPResRoomUserInModel implements it and adds getUser on its own.
 */
package com.baijiayun.livecore.models.imodels;

public interface IUserInModel {
}
