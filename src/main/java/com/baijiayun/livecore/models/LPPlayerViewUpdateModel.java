/*
 * Room message carrying only a from string beyond the base room fields.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;

public class LPPlayerViewUpdateModel extends LPResRoomModel {
    public String from;
}
