/*
 * Wraps an LPResRoomAuthModel under lp_res_room_auth_model, nesting one room message inside
 * another.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomStudentPPTAuthModel extends LPResRoomModel {
    @SerializedName("lp_res_room_auth_model")
    public LPResRoomAuthModel lpResRoomAuthModel;
}
