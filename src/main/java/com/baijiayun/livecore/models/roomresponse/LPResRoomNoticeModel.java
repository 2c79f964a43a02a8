/*
 * Holds a room announcement: its content, an optional link, group targeting and whether it is
 * pinned.
 */
package com.baijiayun.livecore.models.roomresponse;

import android.text.TextUtils;

import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomNoticeModel extends LPResRoomModel implements IAnnouncementModel {

    @SerializedName("link")
    public String link;
    @SerializedName("content")
    public String content;
    @SerializedName("group")
    public String group = "";
    @SerializedName("s_group")
    public SGroup sGroup;
    @SerializedName("is_sticky")
    public boolean isSticky;
    /**
     * Hides the inherited userId, so getSenderUserId, defined in LPResRoomModel, reads the
     * inherited field and not this one.
     */
    public String userId;

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getLink() {
        // A null or empty link comes back as an empty string, so callers need no null check.
        if (TextUtils.isEmpty(link))
            return "";
        return link;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public SGroup getSGroup() {
        return sGroup;
    }

    @Override
    public String getMessageType() {
        return super.getMessageType();
    }
}
