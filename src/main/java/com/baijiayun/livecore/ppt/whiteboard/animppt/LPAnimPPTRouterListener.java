/*
 * Page and step navigation commands, a jump to one page, and a size change.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

public interface LPAnimPPTRouterListener {
    void prevPage();

    void nextPage();

    void nextStep();

    void prevStep();

    void gotoPage(int page);

    void sizeChange();

}
