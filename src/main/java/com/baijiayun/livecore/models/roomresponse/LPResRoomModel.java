/*
 * Base of the room response models. It carries the class id, sender id, message type, timestamp
 * and layer shared by server messages, and orders messages by timestamp.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.imodels.IResRoomBaseModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomModel extends LPDataModel implements IResRoomBaseModel,Comparable<LPResRoomModel> {

    @SerializedName("class_id")
    public String classId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("message_type")
    public String messageType;
    public long timestamp;
    public String layer;

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public String getSenderUserId() {
        return userId;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public int compareTo(LPResRoomModel another) {
        // Compares rather than subtracting, so large long timestamps cannot overflow an int
        // result; timestamps 5 and 9 give -1, and equal ones give 0.
        return timestamp < another.timestamp ? -1 : (timestamp == another.timestamp ? 0 : 1);
    }
}
