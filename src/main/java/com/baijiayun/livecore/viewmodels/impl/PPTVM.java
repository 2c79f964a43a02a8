/*
 * Contract for a view model that pages through documents in the room: it changes pages, reports
 * the current and maximum page and the document's list index, tracks whether students may switch
 * pages, and adds or deletes whiteboard pages. Implementations are driven by start, stop and
 * destroy. The nested LPPPTFragmentInterface is the callback a view implements to receive page
 * changes, the document list and maximum pages.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

import io.reactivex.Observable;

import java.util.List;

public interface PPTVM {

    void start();

    void stop();

    void destroy();

    /**
     * PPT changePage.
     *
     * @param docId id of PPT
     * @param page  page number
     * @return error
     */
    LPError changePage(String docId, int page);

    /**
     * PPT currentPage.
     *
     * @return current page
     */
    int getCurrentPage();

    /**
     * query a PPT currentPage.
     *
     * @param docId id of which PPT;
     * @return current page
     */
    int getCurrentPage(String docId);

    /**
     * get max page.
     *
     * @return max page
     */
    int getMaxPage();

    /**
     * get PPT index in the list
     */
    int getPPTIndex();

    /**
     * Current value of the student page-switch state; the observable below emits its changes as
     * Booleans.
     */
    boolean getStudentSwitchPPTState();

    Observable<Boolean> getStudentSwitchPPTStateSubscribe();

    void updatePageInfo(String docId);

    /**
     * PPT Whiteboard.
     */
    boolean addPPTWhiteboardPage();

    /**
     * Takes an int, unlike the String document ids used by the other methods.
     */
    boolean deletePPTWhiteboardPage(int docId);

    boolean isMultiWhiteboardEnable();

    void setWhiteboardPageInfo(WhiteboardView.DocPageInfo docPageInfo);

    /**
     * Implemented by the view side, with separate maximum-page setters for the PC page and the
     * document page.
     */
    interface LPPPTFragmentInterface {
        void updatePage(int page, boolean isCurrent, boolean isPPTAni);

        /**
         * used for init ppt list
         */
        void initDocList(List<LPDocListViewModel.DocModel> docs);

        void setPCMaxPage(int maxPage);

        /**
         * 课件最大页码
         */
        void setMaxPage(int maxPage);

        void updatePCPage(LPResRoomPageChangeModel model, boolean isShowInfo);

        @Deprecated
        void setPPTShowWay(LPConstants.LPPPTShowWay pptShowWay);
    }

}
