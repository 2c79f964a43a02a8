package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

public interface ShapeVM {
    void destroy();
    void requestPageAllShape(String docId, int page, String scribeId, boolean isSendBySurface);
    void requestShapeAdd(LPResRoomShapeSingleModel lpShapeModel, int page, boolean isSendBySurface);
    void requestShapeAppend(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface);
    void requestShapeUpdate(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface);
    void requestShapeLaserUpdate(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface);
    void eraseAllShape(LPResRoomShapeDelModel model, boolean isSendBySurface);
    void eraseShapes(String docId, int page, String shapeIds);
    void eraseShape(LPResRoomShapeDelModel model, boolean isSendBySurface);
}
