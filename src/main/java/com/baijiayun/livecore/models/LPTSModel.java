/*
 * Room message carrying a single long, ts, which is 0 when the key is absent.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;

public class LPTSModel extends LPResRoomModel {
    public long ts;
}
