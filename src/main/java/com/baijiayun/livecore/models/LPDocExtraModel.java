/*
 * Document view state: page, step, a visibility value and a scroll offset.
 */
package com.baijiayun.livecore.models;

public class LPDocExtraModel {
    public int page;
    public int step;
    public int visible;
    public float scrollTop;
}
