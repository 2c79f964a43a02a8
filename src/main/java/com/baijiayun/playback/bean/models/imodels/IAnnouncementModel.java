/*
 * A read-only view of an announcement's text and link; LPResRoomNoticeModel implements it.
 */
package com.baijiayun.playback.bean.models.imodels;

public interface IAnnouncementModel {
    String getContent();

    String getLink();
}
