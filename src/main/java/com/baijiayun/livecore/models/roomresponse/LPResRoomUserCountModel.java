package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class LPResRoomUserCountModel extends LPResRoomModel {
    @SerializedName("user_count")
    public int userCount;
    @SerializedName("group_cnt")
    public JsonObject groupCnt;
}
