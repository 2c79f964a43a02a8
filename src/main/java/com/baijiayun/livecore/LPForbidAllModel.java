/*
 * A room response model carrying a sender user, a group number and a duration.
 */
package com.baijiayun.livecore;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;

public class LPForbidAllModel extends LPResRoomModel {
    public LPUserModel from;
    public int group;
    public long duration;
}
