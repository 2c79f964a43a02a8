/*
 * Three callbacks: progress as step out of totalStep, failure with an LPError, or success with the
 * PBRoom.
 */
package com.baijiayun.playback.mocklive;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;

/**
 * 进入回放房间的进度与结果
 */
public interface LPLaunchListener {
    void onLaunchSteps(int step, int totalStep);

    void onLaunchError(LPError error);

    void onLaunchSuccess(PBRoom room);
}
