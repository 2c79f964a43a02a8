/*
 * Turns the shape view model's callbacks into Whiteboard calls. Each message list is filtered to
 * the whiteboard's current doc and page and flattened into shape models; while the whiteboard's
 * width is still 0 the models are queued on it, otherwise they are converted at its current size
 * and passed on as added, updated or appended shapes. Deletes forward ids and clears forward a
 * clear, with no conversion.
 */
package com.baijiayun.playback.ppt;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.ppt.shape.Shape2;
import com.baijiayun.playback.ppt.util.LPShapeConverter;
import com.baijiayun.playback.viewmodel.ShapeVM;

import java.util.ArrayList;
import java.util.List;

public class ShapeReceiver implements ShapeVM.LPShapeReceiverListener {

    private Whiteboard whiteboard;

    public ShapeReceiver(Whiteboard whiteboard) {
        this.whiteboard = whiteboard;
    }

    /**
     * Clears whatever page is shown, unlike the overload below, which clears only when the message
     * matches the current doc and page.
     */
    @Override
    public void deleteAllShape(LPMockClearCacheModel model) {
        if (whiteboard == null) {
            return;
        }

        whiteboard.onShapeClear();
    }

    @Override
    public void deleteAllShape(LPResRoomShapeListModel model) {
        if (isNotCurrentPage(model)) {
            return;
        }
        whiteboard.onShapeClear();
    }

    /**
     * While the width is 0, updates are queued via setShapeModels, so resetDisplayRec later adds
     * them as new shapes rather than replacing by number.
     */
    @Override
    public void updateShape(List<LPResRoomShapeListModel> shapeModels) {
        List<LPShapeModel> models = toShapeModels(shapeModels);
        if (whiteboard.getCurrentWidth() == 0) {
            whiteboard.setShapeModels(models);
        } else {
            List<Shape2> shapeList = toShapes(models);
            if (!shapeList.isEmpty()) {
                whiteboard.onShapeUpdate(shapeList);
            }
        }
    }

    @Override
    public void addShape(List<LPResRoomShapeListModel> shapeModels) {
        List<LPShapeModel> models = toShapeModels(shapeModels);

        if (whiteboard.getCurrentWidth() == 0) {
            whiteboard.setShapeModels(models);
        } else {
            List<Shape2> shapeList = toShapes(models);
            if (!shapeList.isEmpty()) {
                whiteboard.onShapeAdd(shapeList);
            }
        }
    }

    /**
     * Splits comma-separated ids and drops empty parts, so "a,,b" gives a and b; an id without a
     * comma is passed as is. Deletes are not filtered by page.
     */
    @Override
    public void deleteShape(List<LPResRoomShapeListModel> sources) {
        List<String> deletes = new ArrayList<>();
        for (LPResRoomShapeListModel model : sources) {
            if (model.shapeId.contains(",")) {
                for (String id : model.shapeId.split(",")) {
                    if (!TextUtils.isEmpty(id)) {
                        deletes.add(id);
                    }
                }
            } else {
                deletes.add(model.shapeId);
            }
        }
        whiteboard.onShapeDelete(deletes);
    }

    @Override
    public void appendShape(List<LPResRoomShapeListModel> shapeModels) {
        List<LPShapeModel> models = toShapeModels(shapeModels);

        if (whiteboard.getCurrentWidth() == 0) {
            whiteboard.setShapeAppendModels(models);
        } else {
            List<Shape2> shapeList = toShapes(models);
            if (!shapeList.isEmpty()) {
                whiteboard.onShapeAppend(shapeList);
            }
        }
    }

    /**
     * True, meaning skip, when there is no whiteboard, no doc id, or a different doc or page.
     */
    private boolean isNotCurrentPage(LPResRoomShapeListModel model) {
        return whiteboard == null
                || model.docId == null
                || !model.docId.equals(whiteboard.getDocId())
                || model.page != whiteboard.getPage();
    }

    /**
     * A message may carry one shape, a list, or both; both are kept, the single shape first.
     */
    private List<LPShapeModel> toShapeModels(List<LPResRoomShapeListModel> models) {
        List<LPShapeModel> shapeModels = new ArrayList<>();
        for (LPResRoomShapeListModel shapeModel : models) {
            if (isNotCurrentPage(shapeModel)) {
                continue;
            }

            if (shapeModel.shape != null) {
                shapeModels.add(shapeModel.shape);
            }

            if (shapeModel.shapeList != null && shapeModel.shapeList.size() > 0) {
                shapeModels.addAll(shapeModel.shapeList);
            }
        }
        return shapeModels;
    }

    /**
     * Converts at the whiteboard's current size with zero offsets; null conversions are dropped,
     * and callers skip an empty result.
     */
    private List<Shape2> toShapes(List<LPShapeModel> shapeModels) {
        List<Shape2> shapeList = new ArrayList<>();
        for (LPShapeModel model : shapeModels) {
            Shape2 shape = LPShapeConverter.getShapeFromModel(model, whiteboard.getCurrentWidth(), whiteboard
                    .getCurrentHeight(), 0, 0);
            if (shape != null) {
                shapeList.add(shape);
            }
        }
        return shapeList;
    }
}
