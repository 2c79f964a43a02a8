/*
 * Callbacks to create whiteboard views of a given layer and size, destroy them, and report page
 * changes by layer.
 */
package com.baijiayun.livecore.ppt.smallblackboard;

import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

public interface IWhiteboardViewCallback {
    void instantiateWhiteboardView(WhiteboardView whiteboardView, String layer, int width, int height);
    void destroyWhiteboardView(WhiteboardView whiteboardView);
    void onPageChange(int position, String layer);
}
