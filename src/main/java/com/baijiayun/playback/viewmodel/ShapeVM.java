/*
 * Contract for a shape model with a start/destroy lifecycle and a request for every shape on one
 * page of a document. Results reach LPShapeReceiverListener as lists to add, update, append or
 * delete, or as a clear-all signal carried by one of two model types.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;

import java.util.List;

public interface ShapeVM {

    void start();

    void destroy();

    void requestPageAllShape(String docId, int page);

    interface LPShapeReceiverListener {

        void addShape(List<LPResRoomShapeListModel> shapeModels);

        void updateShape(List<LPResRoomShapeListModel> shapeModels);

        void appendShape(List<LPResRoomShapeListModel> shapeModels);

        void deleteShape(List<LPResRoomShapeListModel> shapeModels);

        void deleteAllShape(LPResRoomShapeListModel model);

        void deleteAllShape(LPMockClearCacheModel model);
    }
}
