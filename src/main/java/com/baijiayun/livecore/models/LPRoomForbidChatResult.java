package com.baijiayun.livecore.models;

public class LPRoomForbidChatResult {
    public boolean isForbid;
    public int type;
}
