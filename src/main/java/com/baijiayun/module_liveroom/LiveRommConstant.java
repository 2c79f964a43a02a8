/*
 * Holds a host and path segments that AddChapterActivity joins as host, then "/#/", then a
 * segment, then the user token. In the shown code only LIVE_CHAPTER is used this way.
 */
package com.baijiayun.module_liveroom;

public class LiveRommConstant {
    public static final String HOST_NAME = "https://admin.learning-portal.example";
    public static final String LIVE_ROOM = "live-room/";
    public static final String LIVE_CHAPTER = "live-chapter/";
    public static final String STEP_ONE = "live-step-one/";
    public static final String COURSE_DETAILS = "live-details/";
    public static final String ADD_COURSE = "live/";
}
