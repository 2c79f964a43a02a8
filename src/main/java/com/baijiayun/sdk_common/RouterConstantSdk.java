/*
 * Holds three constant route path strings, for the live room, video play and back play screens.
 */
package com.baijiayun.sdk_common;

/**
 * RouterConstantSdk 路由常量
 */

public class RouterConstantSdk {
    public static final String LIVE_PLAY = "/sdk_live/live_room";
    public static final String VIDEO_PLAY = "/sdk_video/video_play";
    public static final String BACK_PLAY = "/sdk_back/back_play";
}
