/*
 * Debug reply pairing a command_type string with a runtime_info object describing the client's
 * servers, addresses, versions and media settings.
 */
package com.baijiayun.livecore.models.responsedebug;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPRoomDebugDataRuntimeInfoModel extends LPResRoomModel {
    @SerializedName("command_type")
    public String commandType;
    @SerializedName("runtime_info")
    public LPRuntimeInfoModel runtimeInfo;
}
