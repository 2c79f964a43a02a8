/*
 * A callback that receives room errors as LPError values.
 */
package com.baijiayun.livecore.context;

public interface OnLiveRoomListener {
    void onError(LPError error);
}
