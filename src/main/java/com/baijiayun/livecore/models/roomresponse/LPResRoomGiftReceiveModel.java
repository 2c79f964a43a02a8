/*
 * Carries a gift sent from one user to another in the room and exposes the sender, the recipient,
 * the gift type and the amount through IGiftModel.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPGiftModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IGiftModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomGiftReceiveModel extends LPResRoomModel implements IGiftModel {
    @SerializedName("from")
    public LPUserModel from;
    @SerializedName("to")
    public LPUserModel to;
    @SerializedName("gift")
    public LPGiftModel gift;

    @Override
    public String getFromUserId() {
        // These getters dereference from, to and gift directly, so a message missing any of them
        // throws NullPointerException here.
        return from.userId;
    }

    @Override
    public String getToUserId() {
        return to.userId;
    }

    @Override
    public int getType() {
        return gift.type;
    }

    @Override
    public float getMoney() {
        return gift.amount;
    }
}
