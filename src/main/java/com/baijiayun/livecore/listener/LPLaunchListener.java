/*
 * Room launch callbacks: progress as a step out of a total, an error, or the launched LiveRoom.
 */
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

public interface LPLaunchListener {
    void onLaunchSteps(int step, int totalStep);
    void onLaunchError(LPError error);
    void onLaunchSuccess(LiveRoom liveRoom);
}
