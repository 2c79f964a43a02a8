/*
 * Gson maps the JSON keys msg and data onto message and roomData; code keeps its own name.
 */
package com.baijiayun.playback.bean;

import com.google.gson.annotations.SerializedName;

/**
 * getPlayInfo 的应答
 */
public class Data {
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public PBRoomData roomData;
}
