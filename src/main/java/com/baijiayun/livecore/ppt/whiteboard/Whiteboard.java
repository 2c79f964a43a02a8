/*
 * Defines the operations a shape dispatcher needs from a whiteboard page: size and offsets for
 * converting shape models, doc id and page for routing, and shape add, update, delete, append and
 * clear. Shape models arrive in two forms, raw LPShapeModel when the board is unsized or converted
 * Shape objects otherwise. The two nested interfaces are page-selection and page-scroll callbacks.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.List;

public interface Whiteboard {
    int getOffsetWidth();

    int getOffsetHeight();

    /**
     * A value of 0 is read by the dispatcher as not yet sized, and shape models are then passed
     * raw.
     */
    int getCurrentWidth();

    int getCurrentHeight();

    String getDocId();

    int getPage();

    void resetDisplayRec(int width, int height);

    void destroy();

    void onShapeAdd(Shape shape);

    void onShapeModelAdd(LPShapeModel shapeModel);

    void onShapeUpdate(Shape shape);

    void setShapeModels(List<LPShapeModel> shapeModels);

    void onShapesUpdate(List<Shape> shapes);

    void onShapeDelete(String shapeId);

    /**
     * The smooth flag comes from the shape model's smooth field.
     */
    void onShapeAppend(DoodleShape doodleShape, boolean smooth);

    void onShapeAll(List<Shape> shapeAll);

    void onShapeModelAppend(List<LPShapeModel> shapeModels);

    void onShapeModelAppend(LPShapeModel shapeModel);

    void onShapeClear();

    void setZoomable(boolean isZoom);

    void setDoubleTapScaleEnable(boolean doubleTapScaleEnable);

    void setOnDoubleTapListener(final OnDoubleTapListener onDoubleTapListener);

    void setOnViewTapListener(final OnViewTapListener onViewTapListener);

    void setPPTAuth(boolean canControl);

    void setPPTShowWay(LPConstants.LPPPTShowWay pptShowWay);

    void setShowPaintOwnerEnable(boolean isShowPaintOwnerEnable);

    /**
     * The returned string is passed straight back by the dispatcher's eraseShapes.
     */
    String eraseShapes();

    void setPPTEditMode(LPConstants.PPTEditMode pptEditMode);

    void setTouchAble(boolean touchAble);

    void setFlipEnable(boolean flipEnable);

    boolean isShapeListEmpty();

    void setCustomShapeType(LPConstants.ShapeType customShapeType);

    interface OnPageSelectedListener{
        void onPageSelected(int position, String remarkInfo);
    }

    interface onPageScrolledListener{
        void onPageScrolled();
    }
}
