/*
 * Room message sending answer sheet options to a user by to_user_id, with a command_type string
 * and time_used as a long; answers has no SerializedName, so its key is answers.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPReRoomAnswerSendModel extends LPResRoomModel {
    @SerializedName("command_type")
    public String commandType;
    @SerializedName("to_user_id")
    public String toUserId;
    public List<LPAnswerSheetOptionModel> answers;
    @SerializedName("time_used")
    public long timeUsed;
}
