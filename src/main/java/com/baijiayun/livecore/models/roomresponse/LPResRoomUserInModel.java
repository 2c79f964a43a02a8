package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;

public class LPResRoomUserInModel extends LPResRoomModel {
    public LPUserModel user;

    public LPUserModel getUser() {
        return user;
    }
}
