/*
 * User model subclass adding no fields to LPUserModel.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;

public class LPResRoomUserModel extends LPUserModel {
}
