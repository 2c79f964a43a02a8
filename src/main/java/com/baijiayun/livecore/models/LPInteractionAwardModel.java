/*
 * Award message for an interaction, holding a value with a record map, a target and a type, plus
 * option flags reused from LPCloudRecordModel and a key. Value and options start as empty objects,
 * so they are not null when a message is built in code.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LPInteractionAwardModel extends LPResRoomModel {
    @SerializedName(value = "value")
    public AwardValue value = new AwardValue();
    public LPCloudRecordModel.LPRecordOptionModel options = new LPCloudRecordModel.LPRecordOptionModel();
    @SerializedName(value = "key")
    public String key;
    /**
     * transient keeps this flag out of Gson in both directions; the code that takes the message
     * from a cache must set it.
     */
    public transient boolean isFromCache = false;

    /**
     * Also prints classId, userId, messageType and timestamp inherited from LPResRoomModel.
     */
    @Override
    public String toString() {
        return "LPInteractionAwardModel{" +
                "value=" + value +
                ", key='" + key + '\'' +
                ", classId='" + classId + '\'' +
                ", userId='" + userId + '\'' +
                ", messageType='" + messageType + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing award model.
     * record maps string keys to Integer values.
     */
    public class AwardValue {
        @SerializedName(value = "record")
        public HashMap<String, Integer> record;
        @SerializedName(value = "to")
        public String to;
        @SerializedName(value = "type")
        public String type;

        @Override
        public String toString() {
            return "AwardValue{" +
                    "record=" + record +
                    ", to='" + to + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
