/*
 * Room user count in user_count, plus group_cnt mapping group numbers to counts; Gson parses the
 * JSON string keys into Integer keys.
 */
package com.baijiayun.livecore.models.roomresponse;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class LPResRoomUserCountModel extends LPResRoomModel {
    @SerializedName("user_count")
    public int userCount;
    @SerializedName("group_cnt")
    public Map<Integer, Integer> groupCnt;
}
