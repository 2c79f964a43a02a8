/*
 * Events passed from the animated PPT to a router listener; they repeat the View's page callbacks
 * and add a page load error that carries a code and a message.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

public interface LPAnimPPTRouterCallbackListener {
    void onAnimMaxPageChanged(int totalStepTemp, boolean isHasNextStep, boolean isStepPPT);

    void onAnimPageSize(int width, int height);

    void onAnimPageChangeStart(boolean isStepChange);

    void onAnimPageChangeFinish(final int page, final int width, final int height, boolean isPrevPageEnable, boolean isNextPageEnable,
                                boolean isPrevStepEnable, boolean isNextStepEnable, boolean isStepChange);

    void onAnimPageLoadError(final int errorCode, final String errorMsg);
}
