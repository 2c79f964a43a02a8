/*
 * Stream quality callbacks: a switch count for a user, and a video freeze for a user that names
 * the media server.
 */
package com.baijiayun.bjyrtcsdk.Stream;

public interface StreamQualityEvents {
    void onSetSwitchCount(int count, String userId);

    void onVideoFreeze(String userId, String mediaServerName);
}
