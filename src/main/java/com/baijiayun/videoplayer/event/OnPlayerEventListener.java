/*
 * Receives player event codes together with an optional Bundle of arguments.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
