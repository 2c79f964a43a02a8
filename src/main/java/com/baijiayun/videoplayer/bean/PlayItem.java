/*
 * Plain field holder; Gson reads cdnList from the JSON key cdn_list.
 */
package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

public class PlayItem {


    public long size;
    @SerializedName("cdn_list")
    public CDNInfo[] cdnList;
    public String definition;
}
