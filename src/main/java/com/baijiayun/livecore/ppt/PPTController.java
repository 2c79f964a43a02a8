/*
 * Owns the slide ViewPager and its PPTPageAdapter for a PPTView, and keeps one current page index
 * in step between them. init() creates both and must run before the calls that use them: some
 * forwarders check for null and others do not. Page changes made by swiping arrive through the
 * page change listener and are mirrored into the pager fields and the PPTView. Changes made in
 * code go through gotoPage or setCurrentPageIndex. destroy() clears listeners and releases the
 * adapter.
 */
package com.baijiayun.livecore.ppt;

import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.PPTEditMode;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.List;

/**
 * 课件的controller
 */


public class PPTController {
    // 课件集合
    List<LPDocListViewModel.DocModel> docList;
    PPTPageAdapter pptAdapter;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    private PptViewPager viewPager;
    private LPConstants.LPPPTShowWay pptShowWay;
    private PPTView pptView;
    // 是否可编辑
    private boolean isEditable = false;

    private boolean flipEnable = true;
    private boolean flipAllowed = true;

    // 当前的课件位置
    public int currentPageIndex = 0;
    // 最大页码
    public int maxPageIndex = Integer.MAX_VALUE;

    PPTController(PPTView pptView) {
        this.pptView = pptView;
    }

    // 初始化
    void init() {
        viewPager = new PptViewPager(pptView.getContext());
        pptAdapter = new PPTPageAdapter(pptView);
        viewPager.setAdapter(pptAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pptView.onPageScrolled();
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the controller's index, tells the PPTView with an empty second
                // argument, and mirrors the index into the pager's own field.
                currentPageIndex = position;
                pptView.onPageSelected(currentPageIndex, "");

                viewPager.currentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The pager keeps the scroll state in its own mState field.
                viewPager.mState = state;
            }


        });
    }

    public View getView() {
        return this.viewPager;
    }

    // 释放资源
    public void destroy() {
        // Listeners are cleared before the pager reference is dropped, and the adapter is released
        // last so its references to the PPTView go too.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        viewPager = null;
        pptView = null;
        onViewTapListener = null;
        onDoubleTapListener = null;

        if (pptAdapter != null) {
            pptAdapter.release();
            pptAdapter = null;
        }
    }

    // 改变PPT的编辑模式(能否编辑)
    void changePPTCanvasMode() {
        // Toggles the flag held on the PPTView, not this controller's isEditable field, then
        // applies it.
        pptView.isEditable = !pptView.isEditable;
        updateEditMode();
    }

    void updateEditMode() {
        // Editable means ShapeMode with the Doodle shape and shape touches enabled on the pager.
        // Nothing happens before init creates the adapter.
        if (pptView.isEditable) {
            if (pptAdapter != null) {
                pptAdapter.setPPTEditMode(PPTEditMode.ShapeMode);
                pptAdapter.setCustomShapeType(LPConstants.ShapeType.Doodle);
                viewPager.setShapeTouchEnable(true);
            }

        } else {
            if (pptAdapter != null) {
                pptAdapter.setPPTEditMode(PPTEditMode.Normal);
                viewPager.setShapeTouchEnable(false);
            }
        }
    }

    void sendDrawTextConfirmed(String s) {
        if (pptAdapter != null) {
            pptAdapter.sendDrawTextConfirmed(s);
        }
    }

    // 重绘 curPageShape
    void invalidateCurrentPage() {
        if (pptAdapter != null) {
            pptAdapter.invalidateCurrentPage();
        }
    }

    void setPaintTextSize(int size) {
        if (pptAdapter != null) {
            pptAdapter.setPaintTextSize(size);
        }
    }


    void setDocList(List<LPDocListViewModel.DocModel> docList) {
        this.docList = docList;
        if (pptAdapter != null) {
            pptAdapter.setDocList(docList);
            // Replacing the list rebuilds every page, so the current index is sent to the pager
            // again. A page asked for before the documents arrived is applied here.
            gotoPage(currentPageIndex);
        }
    }

    int getDocCount() {
        return docList == null ? 0 : docList.size();
    }

    void setPaintColor(int shapeColor) {
        pptAdapter.setPaintColor(shapeColor);
    }

    void setCustomShapeStrokeWidth(float customShapeStrokeWidth) {
        pptAdapter.setCustomShapeStrokeWidth(customShapeStrokeWidth);
    }

    int getCurrentPageIndex() {
        return currentPageIndex;
    }

    void setCurrentPageIndex(int index) {
        // An index at or past the list size is ignored. Shapes are requested only when the page
        // really changes, so the comparison must use the old index before it is overwritten.
        if (index >= docList.size()) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        if (index != currentPageIndex)
            pptAdapter.requestPageShapes(index);
        currentPageIndex = index;
    }

    void setShapeStrokeWidth(float shapeStrokeWidth) {
        pptAdapter.setShapeStrokeWidth(shapeStrokeWidth);
    }

    void setZoomable(boolean isZoomable) {
        pptAdapter.setZoomable(isZoomable);
    }

    void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        // The adapter is not called again when the show way does not change.
        if (showWay == this.pptShowWay) return;
        this.pptShowWay = showWay;
        pptAdapter.setPPTShowWay(pptShowWay);
    }

    LPConstants.LPPPTShowWay getPPTShowWay() {
        return pptShowWay;
    }

    void setFlipEnable(boolean enable) {
        this.flipEnable = enable;
        if (pptAdapter != null) {
            pptAdapter.setFlipEnable(enable);
        }
    }

    void changeTouchAble(boolean touchAble) {
        if (pptAdapter != null) {
            pptAdapter.setTouchAble(touchAble);
            // Re-sends the adapter's cached edit mode along with the new touch setting.
            pptAdapter.applyPPTEditMode(touchAble);
            viewPager.setShapeTouchEnable(touchAble);
        }
    }


    void gotoPage(int page) {
        // While the index is still 0, the target page is recorded before the bounds check. For
        // example, page 5 with no documents loaded leaves currentPageIndex at 5, and setDocList
        // later moves to it.
        if (currentPageIndex == 0) {
            currentPageIndex = page;
            if (viewPager != null) {
                viewPager.currentPageIndex = currentPageIndex;
            }
        }

        if (docList == null || page >= docList.size()) {
            return;
        }
        if (viewPager != null) viewPager.setCurrentItem(page);
        currentPageIndex = page;
    }

    void setMaxPage(int maxPageIndex) {
        this.maxPageIndex = maxPageIndex;
        if (viewPager != null) {
            viewPager.maxPageIndex = maxPageIndex;
        }
    }

    void gotoNextPage() {
        // Moves only while a next page exists within the list. For example, with 3 documents,
        // index 2 stays where it is.
        int nextPage = currentPageIndex + 1;
        if (nextPage < docList.size())
            gotoPage(nextPage);
    }

    void gotoPrevPage() {
        int prevPage = currentPageIndex - 1;
        if (prevPage >= 0)
            gotoPage(prevPage);
    }


    int getMaxPageIndex() {
        return maxPageIndex;
    }

    boolean isEditable() {
        return isEditable;
    }

    boolean isFlipEnable() {
        return flipEnable;
    }


    void eraseAllShapes() {
        // Whiteboard entries whose docId is "0" are erased by pageId, and others by their index,
        // in the same way requestPageShapes keys them.
        if (currentPageIndex >= docList.size()) return;
        if (docList.get(currentPageIndex) == null) return;
        if ("0".equals(docList.get(currentPageIndex).docId)) {
            pptAdapter.getShapeVM().eraseAllShape(docList.get(currentPageIndex).docId, docList.get(currentPageIndex).pageId);
        } else {
            pptAdapter.getShapeVM().eraseAllShape(docList.get(currentPageIndex).docId, docList.get(currentPageIndex).index);
        }
    }

    void eraseShapes() {
        if (currentPageIndex >= docList.size()) return;
        if (docList.get(currentPageIndex) == null) return;
        if ("0".equals(docList.get(currentPageIndex).docId)) {
            pptAdapter.eraseShapes(docList.get(currentPageIndex).docId, docList.get(currentPageIndex).pageId);
        } else {
            pptAdapter.eraseShapes(docList.get(currentPageIndex).docId, docList.get(currentPageIndex).index);
        }
    }


    void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
        if (pptAdapter != null) {
            pptAdapter.setOnViewTapListener(onViewTapListener);
        }
    }

    OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
        if (pptAdapter != null) {
            pptAdapter.setOnDoubleTapListener(onDoubleTapListener);
        }
    }

    void setDoubleTapScaleEnable(boolean doubleTapScaleEnable) {
        if (pptAdapter != null) {
            pptAdapter.setDoubleTapScaleEnable(doubleTapScaleEnable);
        }
    }

    void setCustomShapeType(LPConstants.ShapeType type) {
        if (pptAdapter != null) {
            pptAdapter.setCustomShapeType(type);
        }
    }

    void setPPTEditMode(PPTEditMode editMode) {
        if (editMode == PPTEditMode.Normal) {
            // Normal mode gives touches to page flipping. Any other mode routes them to shape
            // drawing on the pager.
            viewPager.setShapeTouchEnable(false);
        } else {
            viewPager.setShapeTouchEnable(true);
        }
        pptAdapter.setPPTEditMode(editMode);
    }

    void setPPTAuth(boolean auth) {
        pptAdapter.setPPTAuth(auth);
    }

    OnDoubleTapListener getOnDoubleTapListener() {
        return onDoubleTapListener;
    }

    public void setHostConfig(String host, List<String> hostList) {
        if (pptAdapter != null) {
            pptAdapter.setHost(host);
            pptAdapter.setHostList(hostList);
        }
    }

    public void setPPTCanState(boolean isState) {
        if (viewPager == null) return;
        viewPager.pptCanState = isState;
    }

    /**
     * Fills the laser layer with the visible page's on-screen image box. The page is found by its
     * position tag, its bitmap size is multiplied by the image matrix scale, and the matrix
     * translation gives the offset. For example, a 1000×750 bitmap at scale 0.5 with translation
     * (20, 40) gives 500×375 at offset (20, 40).
     */
    public void fillPositionInfo(LaserShapeLayer.PositionInfo positionInfo) {
        if (viewPager == null || positionInfo == null) {
            return;
        }
        WhiteboardView view = (WhiteboardView) viewPager.findViewWithTag(currentPageIndex);
        if (view == null) {
            return;
        }
        positionInfo.width = view.getCurrentWidth();
        positionInfo.height = view.getCurrentHeight();
        Matrix matrix = view.getImageMatrix();
        float matrixValues[] = new float[10];
        matrix.getValues(matrixValues);

        float scaleFactor_w = matrixValues[Matrix.MSCALE_X];
        float scaleFactor_h = matrixValues[Matrix.MSCALE_Y];
        positionInfo.width *= scaleFactor_w;
        positionInfo.height *= scaleFactor_h;
        positionInfo.offsetWidth = (int) matrixValues[Matrix.MTRANS_X];
        positionInfo.offsetHeight = (int) matrixValues[Matrix.MTRANS_Y];
    }
}
