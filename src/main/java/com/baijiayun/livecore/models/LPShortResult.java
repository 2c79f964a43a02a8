package com.baijiayun.livecore.models;

public class LPShortResult {
    public int errNo;
    public String message;
    public Object data;
}
