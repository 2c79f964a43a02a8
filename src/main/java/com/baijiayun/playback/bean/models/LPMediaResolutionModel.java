/*
 * A width and height pair, with no checks on their range.
 */
package com.baijiayun.playback.bean.models;

public class LPMediaResolutionModel {
    public int width;
    public int height;
}
