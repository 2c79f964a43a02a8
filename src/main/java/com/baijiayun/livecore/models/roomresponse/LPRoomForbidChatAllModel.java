/*
 * Room message with two long durations, duration and super_duration, each 0 when absent.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPRoomForbidChatAllModel extends LPResRoomModel {
    public long duration;
    @SerializedName("super_duration")
    public long superDuration;
}
