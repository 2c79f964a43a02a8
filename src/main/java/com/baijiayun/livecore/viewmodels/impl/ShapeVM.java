/*
 * Contract of the shape view model: requests to fetch, add, append, update and erase a page's
 * shapes. Many of them have an overload that adds isSendBySurface. A nested listener gets shape
 * changes back as response models.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

public interface ShapeVM {
    void destroy();
    void requestPageAllShape(String docId, int page);
    /**
     * Same fetch, also naming a scribeId and the isSendBySurface flag.
     */
    void requestPageAllShape(String docId, int page, String scribeId, boolean isSendBySurface);
    void requestShapeAdd(LPResRoomShapeSingleModel lpShapeModel, int page);
    void requestShapeAdd(LPResRoomShapeSingleModel lpShapeModel, int page, boolean isSendBySurface);
    void requestShapeAppend(LPResRoomShapeSingleModel lpShapeModel);
    void requestShapeAppend(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface);
    void requestShapeUpdate(LPResRoomShapeMultipleModel lpShapeModel);
    void requestShapeUpdate(LPResRoomShapeMultipleModel lpShapeModel, boolean isSendBySurface);
    void requestShapeUpdate(LPResRoomShapeSingleModel lpShapeModel);
    void requestShapeUpdate(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface);
    void requestShapeLaserUpdate(LPResRoomShapeSingleModel lpShapeModel);
    void requestShapeLaserUpdate(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface);
    /**
     * Erasing everything comes in three forms: no arguments, by document and page, or by a delete
     * model.
     */
    void eraseAllShape();
    void eraseAllShape(String docId, int page);
    void eraseAllShape(LPResRoomShapeDelModel model, boolean isSendBySurface);
    /**
     * Several shape ids are passed together in one string.
     */
    void eraseShapes(String docId, int page, String shapeIds);
    void eraseShape(LPResRoomShapeDelModel model, boolean isSendBySurface);

    /**
     * Receives shape changes: single and multiple shape models, deletes of one shape or of all, a
     * page's full shape set, and appends.
     */
    interface LPShapeReceiverListener {
        void updateShapeInfo(LPResRoomShapeSingleModel singleModel);
        void updateShape(LPResRoomShapeMultipleModel multipleShape);
        void deleteAllShape(LPResRoomShapeDelModel delModel);
        /**
         * Clearing all can arrive either as a delete model or as a clear-cache model.
         */
        void deleteAllShape(LPMockClearCacheModel clearCacheModel);
        void deleteShape(LPResRoomShapeDelModel delModel);
        void drawAllShape(LPResRoomShapeMultipleModel allShapeEntity);
        void appendShape(LPResRoomShapeSingleModel singleModel);
    }
}
