/*
 * A timer message model. Gson maps is_cache and start_timer to the camel-case fields, and maps the
 * other fields by their own names.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPBJTimerModel extends LPResRoomModel {
    @SerializedName("is_cache")
    public boolean isCache;
    @SerializedName("start_timer")
    public long startTimer;
    public long current;
    public long total;
    public String action;
    public String type;
}
