/*
 * Room login reply: an int code, a started flag, switch_class and teacher_switchable as ints, the
 * link_type and user_count. link_type and teacher_switchable use the same keys as in
 * LPResRoomLinkTypeChangeModel.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

public class LPResRoomLoginModel extends LPResRoomModel {
    public int code;
    public boolean started;
    @SerializedName("switch_class")
    public int switchClass;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    @SerializedName("user_count")
    public int userCount;
    @SerializedName("teacher_switchable")
    public int teacherSwitchable;
}
