/*
 * Room debug message carrying a command_type string and a time-to-info map wrapped under
 * lp_debug_local_loginfo.
 */
package com.baijiayun.livecore.models.responsedebug;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPDebugLogInfoModel extends LPResRoomModel {
    @SerializedName("lp_debug_local_loginfo")
    public LPDebugLocalLoginfo lpDebugLocalLoginfo;
    @SerializedName("command_type")
    public String commandType;
}
