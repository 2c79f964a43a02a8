/*
 * Active user list plus presenter id; user_list keeps its snake_case field name as its key.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPResRoomActiveUserListModel extends LPResRoomModel {
    public List<LPResRoomActiveUserModel> user_list;
    @SerializedName("presenter_id")
    public String presenterId;
}
