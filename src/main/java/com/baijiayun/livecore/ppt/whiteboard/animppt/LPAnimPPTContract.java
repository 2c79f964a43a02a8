/*
 * Defines the two sides of the animated PPT bridge: the View runs JavaScript and shows page state,
 * and the Presenter takes JSON callbacks from that JavaScript and is linked to a receive presenter
 * for room data.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

public interface LPAnimPPTContract {
    interface View {

        void callJS(String jsonData);

        void onPageChangeStart(boolean isStepChange);

        void onPageChangeFinish(final int page, final int width, final int height, boolean isPrevPageEnable, boolean isNextPageEnable,
                                boolean isPrevStepEnable, boolean isNextStepEnable, boolean isStepChange);

        void onMaxPageChanged(int maxPage, boolean isStepPPT, boolean isHasNextStep);

        void onPageSize(int width, int height);
    }

    interface Presenter {
        void onJSCallBack(String jsonData);

        void onPageSize(int width, int height);

        void destroy();

        void start();

        void setPPTPresenter(LPAnimPPTReceivePresenter pptReceivePresenter);
    }
}
