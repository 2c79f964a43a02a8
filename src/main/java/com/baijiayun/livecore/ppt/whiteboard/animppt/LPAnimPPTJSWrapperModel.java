/*
 * Holds a message name and its JSON object data.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import com.google.gson.JsonObject;

public class LPAnimPPTJSWrapperModel {
    public String name;
    public JsonObject data;
}
