/*
 * Room message carrying the joining user; getUser returns the user field itself, null if absent.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserInModel;

public class LPResRoomUserInModel extends LPResRoomModel implements IUserInModel {
    public LPUserModel user;

    public LPUserModel getUser() {
        return user;
    }
}
