/*
 * Identifies a user by id, number, group id and LPUserType; groupId is 0 when unset.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

public class LPRoomServerAdditionUserModel {
    public String userId;
    public int groupId;
    public String number;
    public LPConstants.LPUserType type;
}
