/*
 * Debug room message holding only a command_type string beyond the base room fields.
 */
package com.baijiayun.livecore.models.responsedebug;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPRoomDebugDataModel extends LPResRoomModel {
    @SerializedName("command_type")
    public String commandType;
}
