/*
 * Describes a chat ban in the room: who imposed it, who received it and how long it lasts.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IForbidChatModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

/**
 * 禁言响应的数据模型
 */
public class LPRoomForbidChatModel extends LPResRoomModel implements IForbidChatModel {
    public LPUserModel from;
    public LPUserModel to;
    public long duration;

    @Override
    public IUserModel getForbidUser() {
        // The banned user is the recipient, to; from is not exposed through the interface.
        return to;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
