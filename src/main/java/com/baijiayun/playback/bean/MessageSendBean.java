/*
 * Each renamed field carries its signal key, so Gson reads and writes the same snake_case names
 * the signal file uses. The nested User keeps the sender's fields, with end_type renamed the same
 * way.
 */
package com.baijiayun.playback.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 信令文件中的一条聊天消息（message_send），按信令的字段名写回聊天分段文件
 */
public class MessageSendBean {
    @SerializedName("class_id")
    public String classId;
    public String content;
    public User from;
    @SerializedName("message_type")
    public String messageType;
    /**
     * Seconds into the playback; MessageStore filters on the same key.
     */
    @SerializedName("offset_timestamp")
    public long offsetTimestamp;
    public long timestamp;
    public String channel;

    public static class User {
        public String avatar;
        @SerializedName("end_type")
        public int endType;
        public String id;
        public String name;
        public String number;
        public int status;
        public int type;
    }
}
