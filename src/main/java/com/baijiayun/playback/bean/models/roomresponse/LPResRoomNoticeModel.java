/*
 * Gson fills link and content from the notice signal. The getters turn a missing or empty value
 * into an empty string, so IAnnouncementModel callers never receive null.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.google.gson.annotations.SerializedName;

/**
 * 公告
 */
public class LPResRoomNoticeModel extends LPResRoomModel implements IAnnouncementModel {
    @SerializedName("link")
    public String link;
    @SerializedName("content")
    public String content;

    @Override
    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    @Override
    public String getLink() {
        return TextUtils.isEmpty(link) ? "" : link;
    }
}
