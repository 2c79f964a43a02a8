/*
 * Room message carrying one message id, read from and written to the message_id key.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPMessageRevoke extends LPResRoomModel {
    @SerializedName("message_id")
    public String messageId;
}
