/*
 * Room message carrying blocked_user_list as an array of LPUserModel rather than a List.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomBlockedUserListMOdel extends LPResRoomModel {
    @SerializedName("blocked_user_list")
    public LPUserModel[] blockedUserList;
}
