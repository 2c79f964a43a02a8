/*
 * Room message whose payload stays an untyped Gson JsonObject in data.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.JsonObject;

public class LPJsonModel extends LPResRoomModel {
    public JsonObject data;
}
