package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

public interface LPShapeReceiverListener {
    void updateShapeInfo(LPResRoomShapeSingleModel singleModel);
    void updateShape(LPResRoomShapeMultipleModel multipleShape);
    void deleteAllShape(LPMockClearCacheModel clearCacheModel);
    void deleteShape(LPResRoomShapeDelModel delModel);
    void drawAllShape(LPResRoomShapeMultipleModel allShapeEntity);
    void appendShape(LPResRoomShapeSingleModel singleModel);
}
