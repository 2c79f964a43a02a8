/*
 * Plain field holder with no logic; PlayItem holds an array of these in cdnList.
 */
package com.baijiayun.videoplayer.bean;

public class CDNInfo {
    public long duration;
    public int width;
    public int height;
    public long size;
    public String url;
    public String cdn;
    public String enc_url;
    public int weight;
    public String definition;
}
