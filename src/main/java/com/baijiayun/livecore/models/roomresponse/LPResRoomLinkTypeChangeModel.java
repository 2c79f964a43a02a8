/*
 * Room message announcing a new link_type, with teacher_switchable sent as an int rather than a
 * boolean.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

public class LPResRoomLinkTypeChangeModel extends LPResRoomModel {
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    @SerializedName("teacher_switchable")
    public int teacherSwitchable;
}
