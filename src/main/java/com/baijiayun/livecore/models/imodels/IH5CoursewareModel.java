/*
 * Read access to a courseware doc id, its cover url and its url.
 */
package com.baijiayun.livecore.models.imodels;

public interface IH5CoursewareModel {
    String getDocId();
    String getCoverUrl();
    String getUrl();
}
