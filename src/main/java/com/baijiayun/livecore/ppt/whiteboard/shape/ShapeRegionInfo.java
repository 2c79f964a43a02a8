package com.baijiayun.livecore.ppt.whiteboard.shape;

public class ShapeRegionInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
