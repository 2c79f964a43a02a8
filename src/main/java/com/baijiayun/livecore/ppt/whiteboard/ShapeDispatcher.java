/*
 * Routes whiteboard shape events from the room to the registered whiteboards and fans view
 * settings out to all of them. Each shape event resolves a doc id, either the model's docId or, in
 * sbb mode, its layer, then finds the target board by doc id and page and stores it in the shared
 * whiteboard field. That field must be set by checkWbStatus before a handler uses it. A board with
 * zero current width gets the raw shape models; otherwise models are converted to shapes using the
 * board's size and offsets. Settings setters loop over the whole list, and several skip the loop
 * when animated PPT is enabled.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.util.LPShapeConverter;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShapeDispatcher implements ShapeVM.LPShapeReceiverListener {
    /**
     * When true, shape events target only list element 0, and the custom shape type, edit mode and
     * flip setters do nothing.
     */
    private boolean isAnimPPTEnabled = false;
    /**
     * When true, the model's layer is used as the doc id, with layer "0" mapped to "s_0".
     */
    private boolean isInSbbMode;
    /**
     * Kept so that boards added later get the same paint-owner setting.
     */
    private boolean isShowPaintOwnerEnable = false;
    /**
     * Target board of the event being handled; checkWbStatus and the animated branches of the
     * delete handlers set it, and onDestroy destroys it.
     */
    private Whiteboard whiteboard;
    /**
     * Counts doodle shapes with more than 7 points per doc id plus page, joined as a string, so
     * doc "d1" page 3 gives key "d13".
     */
    private Map<String,Integer> doodleShapeNum = new HashMap<>();
    private List<Whiteboard> whiteboardList = new ArrayList<>();

    /**
     * The paint-owner setting is applied before the board joins the list, so a board added after
     * setShowPaintOwnerEnable still matches it.
     */
    public void addWhiteboard(Whiteboard whiteboard) {
        whiteboard.setShowPaintOwnerEnable(isShowPaintOwnerEnable);
        whiteboardList.add(whiteboard);
    }

    /**
     * The doodle count key is built the same way as in the add paths, so it is dropped with the
     * board.
     */
    public void removeWhiteboard(Whiteboard whiteboard) {
        whiteboardList.remove(whiteboard);
        String challengeDocId = whiteboard.getDocId();
        int challengePage = whiteboard.getPage();
        String s_key = challengeDocId+challengePage;
        if (doodleShapeNum.containsKey(s_key)){
            doodleShapeNum.remove(s_key);
        }
    }

    public int getIndexOfWhiteboard(Object whiteboard) {
        return whiteboardList.indexOf(whiteboard);
    }

    public void clearWhiteboardList() {
        whiteboardList.clear();
    }

    public void setAnimPPTEnabled(boolean isAnimPPTEnabled) {
        this.isAnimPPTEnabled = isAnimPPTEnabled;
    }


    /**
     * Adds one shape to the board matching the event's doc id and page, and does nothing when no
     * board matches.
     */
    @Override
    public void updateShapeInfo(LPResRoomShapeSingleModel singleModel) {

        String docId = singleModel.docId;
        if (isInSbbMode) {
            docId = singleModel.layer;
            if ("0".equals(docId)) {
                docId = "s_0";
            }
        }
        if (!checkWbStatus(docId, singleModel.page)) return;

        // Zero width means the board is not sized yet, so the raw model is handed over and no
        // conversion is attempted.
        if (whiteboard.getCurrentWidth() == 0) {
            whiteboard.onShapeModelAdd(singleModel.shape);
            return;
        }

        Shape shape = LPShapeConverter.getShapeFromModel(singleModel.shape,
                whiteboard.getCurrentWidth(),
                whiteboard.getCurrentHeight(),
                whiteboard.getOffsetWidth(),
                whiteboard.getOffsetHeight());

        String s_key = docId + singleModel.page;
        // Only doodles with more than 7 points are counted, and the count starts at 1 for a new
        // key. A null shape is not an instance of DoodleShape, so it is never counted.
        if (shape instanceof DoodleShape) {
            if (shape.getPoints().size() > 7) {
                if (doodleShapeNum.containsKey(s_key)) {
                    Integer num = doodleShapeNum.get(s_key);
                    doodleShapeNum.put(s_key,++num);
                } else {
                    doodleShapeNum.put(s_key,1);
                }
            }
        }
        if (shape != null) {
            whiteboard.onShapeAdd(shape);
        }
    }

    /**
     * Replaces the board's shapes with the event's list; shapes that convert to null are dropped
     * before onShapesUpdate.
     */
    @Override
    public void updateShape(LPResRoomShapeMultipleModel multipleModel) {
        String docId = multipleModel.docId;
        if (isInSbbMode) {
            docId = multipleModel.layer;
            if ("0".equals(docId)) {
                docId = "s_0";
            }
        }
        if (!checkWbStatus(docId, multipleModel.page)) {
            return;
        }
        if (whiteboard.getCurrentWidth() == 0) {
            whiteboard.setShapeModels(multipleModel.shapeList);
        } else {
            List<Shape> shapeList = new ArrayList<>();
            for (LPShapeModel lpShapeModel : multipleModel.shapeList) {
                Shape shape = LPShapeConverter.getShapeFromModel(lpShapeModel,
                        whiteboard.getCurrentWidth(),
                        whiteboard.getCurrentHeight(),
                        whiteboard.getOffsetWidth(),
                        whiteboard.getOffsetHeight());
                if (shape != null){
                    shapeList.add(shape);
                }
            }
            whiteboard.onShapesUpdate(shapeList);
        }
    }

    /**
     * Clears the first board whose doc id and page match. The animated branch checks only element
     * 0 and also resets its doodle count; the other branches leave the count in place.
     */
    @Override
    public void deleteAllShape(LPResRoomShapeDelModel model) {
        if (whiteboardList.isEmpty()){
            return;
        }

        // The layer is remapped inside the loop the same way as in the add paths, so "0" matches a
        // board whose doc id is "s_0".
        if (isInSbbMode){
            for (Whiteboard whiteboard : whiteboardList) {
                String docId = model.layer;
                if ("0".equals(docId)) {
                    docId = "s_0";
                }
                if (!TextUtils.isEmpty(whiteboard.getDocId()) && whiteboard.getDocId().equals(docId) &&
                        whiteboard.getPage() == model.page) {
                    whiteboard.onShapeClear();
                    break;
                }
            }
        }else {
        if (!isAnimPPTEnabled){
            for (Whiteboard whiteboard : whiteboardList) {
                if (!TextUtils.isEmpty(whiteboard.getDocId())&& whiteboard.getDocId().equals(model.docId)&&
                        whiteboard.getPage()==model.page){
                    whiteboard.onShapeClear();
                    break;
                }
            }
        }else {
            whiteboard = whiteboardList.get(0);
            if (model.docId == null || !model.docId.equals(whiteboard.getDocId()) || model.page != whiteboard.getPage()) {
                return;
            }
            String s_key = model.docId + model.page;
            doodleShapeNum.remove(s_key);
            whiteboard.onShapeClear();
        }
       }
    }

    /**
     * Clears every board regardless of doc id or page, and does nothing when animated PPT is
     * enabled.
     */
    @Override
    public void deleteAllShape(LPMockClearCacheModel model) {
        if (whiteboardList.isEmpty()){
            return;
        }
        if (!isAnimPPTEnabled){
            for (Whiteboard whiteboard : whiteboardList) {
                whiteboard.onShapeClear();
            }
        }
    }

    /**
     * Deletes one or more shapes by id. With a comma, "a,,b" splits into "a", "" and "b", and the
     * empty part is skipped. Without a comma the whole string is passed on as one id.
     */
    private void deleteShape(Whiteboard whiteboard, String shapeIds) {
        if (shapeIds.contains(",")){
            String[] shapeIdGroup = shapeIds.split(",");
            for (String shapeId : shapeIdGroup) {
                if (!TextUtils.isEmpty(shapeId)) {
                    whiteboard.onShapeDelete(shapeId);
                }
            }
        }else {
            whiteboard.onShapeDelete(shapeIds);
        }
    }

    /**
     * Same board selection as the clear-by-model handler: first match by doc id or layer and page,
     * or element 0 in animated mode.
     */
    @Override
    public void deleteShape(LPResRoomShapeDelModel model) {
        if (whiteboardList.isEmpty()){
            return;
        }
        if (isInSbbMode){
            for (Whiteboard whiteboard : whiteboardList) {
                String docId = model.layer;
                if ("0".equals(docId)) {
                    docId = "s_0";
                }
                if (!TextUtils.isEmpty(whiteboard.getDocId()) && whiteboard.getDocId().equals(docId) &&
                        whiteboard.getPage() == model.page) {
                    deleteShape(whiteboard,model.shapeId);
                    break;
                }
            }
        }else {
            if (!isAnimPPTEnabled){
                for (Whiteboard whiteboard : whiteboardList) {
                    if (!TextUtils.isEmpty(whiteboard.getDocId())&& whiteboard.getDocId().equals(model.docId)&&
                            whiteboard.getPage()==model.page){
                        deleteShape(whiteboard,model.shapeId);
                        break;
                    }
                }
            }else {
                whiteboard = whiteboardList.get(0);
                if (model.docId==null||!model.docId.equals(whiteboard.getDocId())||model.page!= whiteboard.getPage()) return;
                deleteShape(whiteboard,model.shapeId);
            }
        }
    }

    /**
     * Redraws the whole board from shapeList, then appends the shapeAppendList shapes. An unsized
     * board gets both raw lists. A sized board skips either list when it is null.
     */
    @Override
    public void drawAllShape(LPResRoomShapeMultipleModel model) {
        String docId = model.docId;
        if (isInSbbMode) {
            docId = model.layer;
            if ("0".equals(docId)) {
                docId = "s_0";
            }
        }
        if (!checkWbStatus(docId, model.page)) return;

        List<Shape> shapeList = new ArrayList<>();
        if (whiteboard.getCurrentWidth()==0){
            whiteboard.setShapeModels(model.shapeList);
            whiteboard.onShapeModelAppend(model.shapeAppendList);
        } else {
            if (model.shapeList != null) {
                String s_key = docId + model.page;
                for (LPShapeModel lpShapeModel : model.shapeList) {
                    Shape shape = LPShapeConverter.getShapeFromModel(lpShapeModel,
                            whiteboard.getCurrentWidth(),
                            whiteboard.getCurrentHeight(),
                            whiteboard.getOffsetWidth(),
                            whiteboard.getOffsetHeight());
                    if (shape != null){
                        shapeList.add(shape);
                    }
                    // Doodles are counted as they are converted, with the same rule as in
                    // updateShapeInfo.
                    if (shape instanceof DoodleShape){
                        if (shape.getPoints().size() > 7) {
                            if (doodleShapeNum.containsKey(s_key)) {
                                Integer num = doodleShapeNum.get(s_key);
                                doodleShapeNum.put(s_key,++num);
                            } else {
                                doodleShapeNum.put(s_key,1);
                            }
                        }
                    }
                }
                whiteboard.onShapeAll(shapeList);
            }

            // Each appended shape is cast to DoodleShape and passed with its model's smooth flag.
            if (model.shapeAppendList != null) {
                for (LPShapeModel lpShapeModel : model.shapeAppendList) {
                    Shape shape = LPShapeConverter.getShapeFromModel(lpShapeModel,
                            whiteboard.getCurrentWidth(),
                            whiteboard.getCurrentHeight(),
                            whiteboard.getOffsetWidth(),
                            whiteboard.getOffsetHeight());
                    if (shape != null){
                        whiteboard.onShapeAppend((DoodleShape) shape, lpShapeModel.smooth);
                    }
                }
            }
        }
    }

    /**
     * Appends to the matched board: the raw model if the board is unsized, otherwise the converted
     * shape cast to DoodleShape.
     */
    @Override
    public void appendShape(LPResRoomShapeSingleModel singleModel) {
        String docId = singleModel.docId;
        if (isInSbbMode) {
            docId = singleModel.layer;
            if ("0".equals(docId)) {
                docId = "s_0";
            }
        }
        if (!checkWbStatus(docId, singleModel.page)) {
            return;
        }
        if (whiteboard.getCurrentWidth()==0){
            whiteboard.onShapeModelAppend(singleModel.shape);
        }else {
            Shape shape = LPShapeConverter.getShapeFromModel(singleModel.shape,
                    whiteboard.getCurrentWidth(),
                    whiteboard.getCurrentHeight(),
                    whiteboard.getOffsetWidth(),
                    whiteboard.getOffsetHeight());
            if (shape != null){
                whiteboard.onShapeAppend((DoodleShape) shape, singleModel.shape.smooth);
            }
        }
    }

    /**
     * No-op in animated mode or when shapeType is null.
     */
    public void setCustomShapeType(LPConstants.ShapeType shapeType) {
        if (isAnimPPTEnabled)return;
        if (whiteboardList == null || whiteboardList.isEmpty()||shapeType==null) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setCustomShapeType(shapeType);
        }
    }

    public void setPPTEditMode(LPConstants.PPTEditMode mode){
        if (isAnimPPTEnabled)return;
        if (whiteboardList == null || whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setPPTEditMode(mode);
        }
    }

    /**
     * Returns the matching board's result, or "" when no board matches doc id and page.
     */
    public String eraseShapes(String docId, int page) {
        int index = getPageIndex(docId, page);
        if (index>=0&&whiteboardList.get(index)!=null){
            return whiteboardList.get(index).eraseShapes();
        }
        return "";
    }

    public void changePPTFlipEnable(boolean flipEnable){
        if (isAnimPPTEnabled)return;
        if (whiteboardList == null || whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setFlipEnable(flipEnable);
        }
    }

    /**
     * Each board is cast to WhiteboardView here and in the other text, stroke, color and size
     * setters below.
     */
    public void setPaintTextSize(int paintTextSize){
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList){
            ((WhiteboardView)whiteboard).setPaintTextSize(paintTextSize);
        }
    }

    public void setCustomShapeStrokeWidth(float strokeWidth){
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList){
            ((WhiteboardView)whiteboard).setCustomShapeStrokeWidth(strokeWidth);
        }
    }

    /**
     * Returns false when no board matches, so a missing page reads the same as a page with shapes.
     */
    public boolean isShapeListEmpty(String docId, int page) {
        int index = getPageIndex(docId, page);
        if (index>=0&&whiteboardList.get(index)!=null){
            return whiteboardList.get(index).isShapeListEmpty();
        }
        return false;
    }

    public void setPPTShowWay(LPConstants.LPPPTShowWay pptShowWay) {
        if (pptShowWay == null||whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setPPTShowWay(pptShowWay);
        }
    }

    public void setTouchAble(boolean touchAble) {
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setTouchAble(touchAble);
        }
    }

    public void setOnViewTapListener(OnViewTapListener viewTapListener) {
        if (viewTapListener == null||whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setOnViewTapListener(viewTapListener);
        }
    }

    public void setOnDoubleTapListener(OnDoubleTapListener doubleTapListener) {
        if (doubleTapListener == null||whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setOnDoubleTapListener(doubleTapListener);
        }
    }

    public void setDoubleTapScaleEnable(boolean scaleEnable) {
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setDoubleTapScaleEnable(scaleEnable);
        }
    }

    public void setZoomable(boolean zoomable) {
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setZoomable(zoomable);
        }
    }

    public void setShapeStrokeWidth(float strokeWidth){
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList){
            ((WhiteboardView)whiteboard).setShapeStrokeWidth(strokeWidth);
        }
    }

    public void sendDrawTextConfirmed(String text) {
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList){
            ((WhiteboardView)whiteboard).sendDrawTextConfirmed(text);
        }
    }

    /**
     * Only refreshes each board's text boundary; shapes are not redrawn here.
     */
    public void invalidateCurrentPage() {
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList){
            ((WhiteboardView)whiteboard).invalidateTextBoundary();
        }
    }

    public void setPaintColor(int paintColor) {
        if (whiteboardList.isEmpty()) return;
        for (Whiteboard whiteboard : whiteboardList){
            ((WhiteboardView)whiteboard).setShapeColor(paintColor);
        }
    }

    /**
     * Returns the list index of the first board with this doc id and page. Returns -1 for an empty
     * doc id, a negative page, an empty list or no match.
     */
    private int getPageIndex(String docId, int page) {
        if (TextUtils.isEmpty(docId)||page<0||whiteboardList.isEmpty()){
            return -1;
        }
        int index = 0;
        for (Whiteboard whiteboard : whiteboardList) {
            if (docId.equals(whiteboard.getDocId())&&page==whiteboard.getPage()){
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Selects the event target and stores it in the whiteboard field. In animated mode element 0
     * is always stored, even when its doc id or page differs and false is returned.
     */
    private boolean checkWbStatus(String docId,int page) {
        if (whiteboardList.isEmpty()){
            return false;
        }
        if (!isAnimPPTEnabled){
            int index = getPageIndex(docId, page);
            if (index>=0){
                whiteboard = whiteboardList.get(index);
                return true;
            }
            return false;
        }else {
            whiteboard = whiteboardList.get(0);
            return docId != null && docId.equals(whiteboard.getDocId()) && page == whiteboard.getPage();
        }
    }

    /**
     * Once a nonzero width is set here, the shape handlers convert models to shapes instead of
     * passing them raw.
     */
    public void setWhiteboardWidthAndHeight(int realWidth, int realHeight) {
        for (Whiteboard whiteboard : whiteboardList) {
            ((WhiteboardView)whiteboard).setCurrentWidth(realWidth);
            ((WhiteboardView)whiteboard).setCurrentHeight(realHeight);
            whiteboard.resetDisplayRec(realWidth,realHeight);
        }
    }


    public void setPPTAuth(boolean PPTAuth) {
        for (Whiteboard whiteboard : whiteboardList) {
            whiteboard.setPPTAuth(PPTAuth);
        }
    }

    /**
     * Destroys the current target, then every listed board, then empties the list and doodle
     * counts.
     */
    public void onDestroy() {
        if (whiteboard != null) {
            whiteboard.destroy();
            whiteboard = null;
        }
        if (whiteboardList != null && !whiteboardList.isEmpty()) {
            for (Whiteboard whiteboard : whiteboardList) {
                whiteboard.destroy();
            }
            whiteboardList.clear();
        }
        doodleShapeNum.clear();
    }

    /**
     * Affects only events handled after the call; boards already drawn keep their shapes.
     */
    public void setIsInSbbMode(boolean isInSbbMode) {
        this.isInSbbMode = isInSbbMode;
    }

    /**
     * The flag is stored before the loop, so it also reaches boards added later.
     */
    public void setShowPaintOwnerEnable(boolean isShowPaintOwnerEnable) {
        this.isShowPaintOwnerEnable = isShowPaintOwnerEnable;
        if (whiteboardList==null&&whiteboardList.size()<0)return;
        for (Whiteboard whiteboard : whiteboardList){
            whiteboard.setShowPaintOwnerEnable(isShowPaintOwnerEnable);
        }
    }
}
