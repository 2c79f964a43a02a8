package com.baijiayun.livecore.models;

public class LPMediaResolutionModel {
    public int width;
    public int height;
}
