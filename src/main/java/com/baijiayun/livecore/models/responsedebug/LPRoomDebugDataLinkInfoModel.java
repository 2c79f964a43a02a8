/*
 * Debug reply pairing a command_type string with a link_info list of LPLinkInfoModel snapshots,
 * null when the key is absent.
 */
package com.baijiayun.livecore.models.responsedebug;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPRoomDebugDataLinkInfoModel extends LPResRoomModel {
    @SerializedName("command_type")
    public String commandType;
    @SerializedName("link_info")
    public List<LPLinkInfoModel> linkInfo;
}
