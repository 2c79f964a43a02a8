/*
 * Room message carrying one string, value, beyond the base room fields.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;

public class LPTimerModel extends LPResRoomModel {
    public String value;
}
