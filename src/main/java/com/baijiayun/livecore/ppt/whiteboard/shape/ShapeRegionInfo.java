/*
 * A rectangle's four edges as public floats; the two shapes here accept it in onDraw without
 * reading it.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

public class ShapeRegionInfo {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
