/*
 * Room message carrying a further user_list of LPUserModel entries, null when absent.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPResRoomUserMoreModel extends LPResRoomModel {
    @SerializedName("user_list")
    public List<LPUserModel> userList;
}
