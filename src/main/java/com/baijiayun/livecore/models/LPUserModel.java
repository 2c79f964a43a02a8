/*
 * Gson-mapped room participant that serves as the concrete IUserModel. Several keys accept both
 * snake_case and camelCase spellings through alternate names, so either payload shape fills the
 * same field. Identity rests on userId alone: equals and hashCode both dereference it, so a model
 * needs a userId before it goes into a hash set or map. newLPUserModel builds one from any
 * IUserModel, and setUser overwrites this one in place from another.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Map;

public class LPUserModel extends LPDataModel implements IUserModel {
    @SerializedName("id")
    public String userId;
    @SerializedName("number")
    public String number;
    @SerializedName("type")
    public LPConstants.LPUserType type;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;

    @SerializedName(value = "end_type", alternate = "endType")
    public LPConstants.LPEndType endType;

    @SerializedName("status")
    public LPConstants.LPUserState status;
    @SerializedName("group")
    public int groupId;

    /**
     * No SerializedName, so Gson matches the key "joinTime" verbatim; no code here assigns it.
     */
    public Date joinTime;
    /**
     * Marked transient, so Gson neither reads nor writes it; it stays false after parsing until
     * code sets it.
     */
    public transient boolean isForbidChat;

    @SerializedName(value = "is_audition", alternate = "isAudition")
    public boolean isAudition;

    @SerializedName(value = "audition_duration", alternate = "auditionDuration")
    public int audition_duration;
    @SerializedName(value = "session_id", alternate = "sessionId")
    public String session;
    @SerializedName(value = "webrtc_info", alternate = "webrtcInfo")
    public Map<String, Object> webRTCInfo;

    /**
     * Compares userId only, so two models for one user with different names or states are equal;
     * this matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LPUserModel) {
            LPUserModel user = (LPUserModel) obj;
            return userId.equals(user.userId);
        }
        return false;
    }

    /**
     * Copies only id, type, name, number, avatar and end type; status, group, join time, audition
     * data, session and WebRTC info stay at their defaults.
     */
    public static LPUserModel newLPUserModel(IUserModel userModel) {
        LPUserModel user = new LPUserModel(userModel.getUserId());
        user.type = userModel.getType();
        user.name = userModel.getName();
        user.number = userModel.getNumber();
        user.avatar = userModel.getAvatar();
        user.endType = userModel.getEndType();
        return user;
    }


    public LPUserModel() {
    }

    /**
     * Copies identity, status and WebRTC info from user; groupId, joinTime, isForbidChat, the
     * audition fields and session keep this object's values. The webRTCInfo map is shared by
     * reference, not copied.
     */
    public void setUser(LPUserModel user) {
        this.userId = user.userId;
        this.number = user.number;
        this.type = user.type;
        this.name = user.name;
        this.avatar = user.avatar;
        this.endType = user.endType;
        this.status = user.status;
        this.webRTCInfo = user.webRTCInfo;
    }

    public LPUserModel(String userId) {
        this.userId = userId;
    }

    /**
     * Hash comes from userId alone, in step with equals; two models with the same userId hash the
     * same whatever their names.
     */
    @Override
    public int hashCode() {
        return 31 * userId.hashCode();
    }

    @Override
    public String toString() {
        return "LPUserModel{" +
                "userId='" + userId + '\'' +
                ", number='" + number + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", endType=" + endType +
                ", status=" + status +
                ", groupId=" + groupId +
                ", isForbidChat=" + isForbidChat +
                '}';
    }

    /**
     * Returns this object itself, so changes made through the result affect this model.
     */
    public LPUserModel getUser() {
        return this;
    }

    /**
     * 获取用户id
     *
     * @return String
     */
    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * 获取number
     *
     * @return String
     */
    @Override
    public String getNumber() {
        return number;
    }

    /**
     * 获取type
     *
     * @return LPUserType
     */
    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    /**
     * 获取name
     *
     * @return String
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * 获取avatar
     *
     * @return String
     */
    @Override
    public String getAvatar() {
        return avatar;
    }

    /**
     * 获取group id
     *
     * @return int
     */
    @Override
    public int getGroup() {
        return groupId;
    }

    /**
     * 获取endType
     *
     * @return endType
     */
    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }


    @Override
    public Map<String, Object> getWebRTCInfo() {
        return webRTCInfo;
    }

}
