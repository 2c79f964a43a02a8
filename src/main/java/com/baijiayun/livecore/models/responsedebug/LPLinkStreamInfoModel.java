/*
 * Stream figures: audio and video buffer lengths and bytes per second, int loss rates, a link type
 * and maximum buffer time.
 */
package com.baijiayun.livecore.models.responsedebug;

public class LPLinkStreamInfoModel {
    public double audioBufferLength;
    public int audioBytesPerSecond;
    public int audioLossRate;
    public int linkType;
    public double bufferTimeMax;
    public int videoBytesPerSecond;
    public double videoBufferLength;
    public int videoLossRate;
}
