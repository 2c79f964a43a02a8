package com.baijiayun.bjyrtcengine.iPlayer;

import android.view.View;

/**
 * A view that bjyMediaPlayer draws a pulled stream into.
 */
public interface IRenderView {
    View getView();
}
