/*
 * A callback that the video player helper uses to report each STATUS it enters.
 */
package com.baijiayun.module_forum.video.play;

public interface IPlayerChangeListener {
    void onChange(STATUS status);
}
