/*
 * Contract for a whiteboard page: shape models may be queued before its size is known, converted
 * shapes are then added, appended, updated, deleted or cleared, and the doc id, page and size
 * identify the page.
 */
package com.baijiayun.playback.ppt;

import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.ppt.shape.Shape2;

import java.util.List;

public interface Whiteboard {

    void setShapeModels(List<LPShapeModel> list);

    void setShapeAppendModels(List<LPShapeModel> list);

    void resetDisplayRec(int width, int height);

    void onShapeAdd(List<Shape2> shapeList);

    void onShapeAppend(List<Shape2> shapeList);

    void onShapeUpdate(List<Shape2> shapeList);

    void onShapeDelete(List<String> needDeleteShapeId);

    void onShapeClear();

    String getDocId();

    int getPage();

    int getCurrentWidth();

    int getCurrentHeight();

    void destroy();

}
