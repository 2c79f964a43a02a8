/*
 * Gson model of one room participant that implements IUserModel and is identified by userId:
 * equals and hashCode both derive from it alone. An instance can be built from any IUserModel
 * through newLPUserModel, or overwritten field by field through setUser.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LPUserModel implements IUserModel {
    public LPUserModel() {

    }

    public LPUserModel(String userId) {
        this.userId = userId;
    }

    @SerializedName("id")
    public String userId;

    @SerializedName("number")
    public String number;

    @SerializedName("type")
    public PBConstants.LPUserType type;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("group")
    public int groupId;

    @SerializedName("end_type")
    public PBConstants.LPEndType endType;

    @SerializedName("status")
    public PBConstants.LPUserState status;

    /**
     * joinTime has no SerializedName, so Gson maps it by the key "joinTime".
     */
    public Date joinTime;

    @Override
    public boolean equals(Object o) {
        // Two users are equal when their userIds match, whatever their name, type or status.
        if(o instanceof LPUserModel){
            LPUserModel model = (LPUserModel) o;
            if(this.userId.equals(model.userId)){
                return true;
            }
        }
        return false;
    }

    /**
     * Copies id, type, name, number, avatar and end type from the interface; groupId stays 0, and
     * status and joinTime stay null on the new model.
     */
    public static LPUserModel newLPUserModel(IUserModel userModel) {
        LPUserModel lpUserModel = new LPUserModel(userModel.getUserId());
        lpUserModel.type = userModel.getType();
        lpUserModel.name = userModel.getName();
        lpUserModel.number = userModel.getNumber();
        lpUserModel.avatar = userModel.getAvatar();
        lpUserModel.endType = userModel.getEndType();

        return lpUserModel;
    }

    /**
     * Overwrites identity, type and status from another model but leaves groupId and joinTime as
     * they were. Because userId changes too, the hash changes, so an instance held in a hash set
     * or map key should be removed before this call and re-added after.
     */
    public void setUser(LPUserModel user) {
        this.userId = user.userId;
        this.number = user.number;
        this.type = user.type;
        this.name = user.name;
        this.avatar = user.avatar;
        this.endType = user.endType;
        this.status = user.status;
    }

    @Override
    public int hashCode() {
        // The hash is userId's hash times 31, which matches equals because both use only userId.
        return userId.hashCode() * 31;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public PBConstants.LPUserType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public int getGroup() {
        return groupId;
    }

    @Override
    public PBConstants.LPEndType getEndType() {
        return endType;
    }

    /**
     * Returns this same instance, not a copy.
     */
    public LPUserModel getUser() {
        return this;
    }
}
