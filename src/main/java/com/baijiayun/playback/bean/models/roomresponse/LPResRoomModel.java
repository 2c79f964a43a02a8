/*
 * Base Gson model for room messages, mapping class id, sender user id and message type from JSON
 * and exposing them through IResRoomBaseModel, plus a timestamp that orders messages.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.LPDataModel;
import com.baijiayun.playback.bean.models.imodels.IResRoomBaseModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomModel extends LPDataModel implements IResRoomBaseModel,Comparable<LPResRoomModel> {

    @SerializedName("class_id")
    public String classId;

    @Override
    public String getClassId() {
        return classId;
    }

    @SerializedName("user_id")
    public String userId;

    @Override
    public String getSenderUserId() {
        return userId;
    }

    @SerializedName("message_type")
    public String messageType;

    @Override
    public String getMessageType() {
        return messageType;
    }

    public long timestamp ;

    /**
     * Orders by timestamp by comparing the two long values:
     * comparing 1500 against 1000 gives a positive result, so the message stamped 1000 sorts first.
     */
    @Override
    public int compareTo(LPResRoomModel lpResRoomModel) {
        return Long.compare(timestamp, lpResRoomModel.timestamp);
    }
}
