package com.baijiayun.livecore.ppt;

import android.view.ViewGroup;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoomContext;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTReceivePresenter;

/**
 * The child PPTView uses for animated documents. It shows their pages the way the static
 * controller does, each page's image under its whiteboard, and adds itself to the PPTView when
 * built; the room's document messages reach it through the receive presenter it is given.
 */
class AnimPPTView extends PPTController {
    private LPAnimPPTReceivePresenter presenter;

    AnimPPTView(PPTView pptView) {
        super(pptView);
        init();
        pptView.addView(getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updateEditMode();
    }

    void setPresenter(LPAnimPPTReceivePresenter presenter) {
        this.presenter = presenter;
    }

    void setLiveRoom(LiveRoomContext liveRoom) {
        if (liveRoom != null) {
            setHostConfig(liveRoom.getDefaultPicHost(), liveRoom.getBackupPicHosts());
        }
    }

    /** The PPTView sends the page change itself; here the page is only shown. */
    void gotoPage(boolean isNeedRequest, int page) {
        gotoPage(page);
    }

    void onPageSelected(int pageIndex) {
        if (pageIndex != currentPageIndex && pptAdapter != null) {
            pptAdapter.requestPageShapes(pageIndex);
        }
        currentPageIndex = pageIndex;
    }

    void setShapeType(LPConstants.ShapeType shapeType) {
        setCustomShapeType(shapeType);
    }

    void changeCanvasMode() {
        changePPTCanvasMode();
    }

    void setFlingEnable(boolean enable) {
        setFlipEnable(enable);
    }

    /** The pages have no step arrows of their own. */
    void setArrowShow(boolean show) {
    }

    void onPause() {
    }

    void onSizeChange() {
        if (getView() != null) {
            getView().requestLayout();
        }
    }

    int getTotalPageNumber() {
        return getDocCount();
    }

    void requestAllShapes(int page) {
        if (pptAdapter != null) {
            pptAdapter.requestPageShapes(page);
        }
    }

    /** Shows the whiteboard-th whiteboard page (a page of the document "0"). */
    void setCurrentWhiteboard(int whiteboard) {
        if (docList == null) {
            return;
        }
        int seen = 0;
        for (int i = 0; i < docList.size(); i++) {
            if ("0".equals(docList.get(i).docId) && seen++ == whiteboard) {
                gotoPage(i);
                return;
            }
        }
    }

    void sendDrawText(String text) {
        sendDrawTextConfirmed(text);
    }
}
