/*
 * A room response model with one flag, which Gson reads from the JSON key is_revoke.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPAnswerEndModel extends LPResRoomModel {
    @SerializedName("is_revoke")
    public boolean isRevoke;
}
