/*
 * Callbacks the animated PPT uses to ask for page shapes, a whiteboard switch, error reporting and
 * an added page.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

public interface LPAnimPPTRequestListener {
    void requestPageAllShapes(final int startPageIndex);

    void setCurrentWhiteboard(int defWhiteboardTempId);

    void animPPTErrorFeedBack(int errorCode, String errorMsg);

    void requestAddPageTv();
}
