/*
 * Debug room message from one user to another, with an untyped JsonObject payload.
 */
package com.baijiayun.livecore.models.responsedebug;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.JsonObject;

public class LPResRoomDebugModel extends LPResRoomModel {
    public JsonObject data;
    public String to;
    public String from;
}
