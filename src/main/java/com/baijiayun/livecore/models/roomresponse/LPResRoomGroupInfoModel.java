/*
 * Holds the room's list of groups as sent by the server, each group with an id, name, color and
 * member count.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomGroupInfoModel extends LPResRoomModel {
    @SerializedName("groups")
    public GroupItem[] groups;
    /**
     * A non-static inner class, so each GroupItem is bound to an enclosing
     * LPResRoomGroupInfoModel.
     */
    public class GroupItem{
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("color")
        public String color;
        @SerializedName("count")
        public int count;
    }
}
