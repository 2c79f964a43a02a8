package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomModel;
import com.google.gson.JsonObject;

/**
 * 广播类信令：data 中是 key 与 value
 */
public class LPJsonModel extends LPResRoomModel {
    public JsonObject data;
}
