/*
 * Room message about a question forbid: the target user in to, and an is_forbid flag that reads
 * false when the key is absent.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPQuestionForbidResModel extends LPResRoomModel {
    public LPUserModel to;
    @SerializedName("is_forbid")
    public boolean isForbid;
}
