/*
 * A callback that reports the outcome of deleting videos as a boolean.
 */
package com.baijiayun.common_down.call;

public interface VideoDeleteCall {
    void isAllDeleteVideo(boolean deleted);
}
