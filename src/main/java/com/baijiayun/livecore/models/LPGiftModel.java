package com.baijiayun.livecore.models;

public class LPGiftModel {
    public int amount;
    public int type;
    public long timestamp;
}
