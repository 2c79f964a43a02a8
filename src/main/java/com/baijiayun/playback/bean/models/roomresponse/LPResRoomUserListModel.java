/*
 * Gson leaves userCount at 0 when user_count is absent, as in user_in and user_out signals.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信令：user_in/user_out 带 user，user_count_change 带 user_count
 */
public class LPResRoomUserListModel extends LPResRoomModel {
    public LPUserModel user;
    @SerializedName("user_count")
    public int userCount;
}
