/*
 * Read access to an announcement's content, link, group string and SGroup object.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.models.roomresponse.SGroup;

public interface IAnnouncementModel {
    String getContent();
    String getLink();
    String getGroup();
    SGroup getSGroup();
}
