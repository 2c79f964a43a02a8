/*
 * Login reply carrying earlier messages under message_list as LPMessageModel entries; the list
 * stays null when the key is missing.
 */
package com.baijiayun.livecore.models.chatresponse;

import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPResChatLoginModel extends LPResRoomModel {
    @SerializedName("message_list")
    public List<LPMessageModel> messageList;
}
