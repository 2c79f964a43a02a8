/*
 * Gson fills whichever shape fields a signal carries. Models compare by a single id, taken from
 * the nested shape or else from shape_id, so hash-based collections treat signals about one shape
 * as the same key.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.LPShapeModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 画笔信令：shape_add/shape_update/shape_append/shape_laser 带 shape 或 shape_list，shape_del 带
 * shape_id（空表示清空本页），shape_all_res 带本页全部画笔
 */
public class LPResRoomShapeListModel extends LPResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    public LPShapeModel shape;
    @SerializedName("shape_list")
    public List<LPShapeModel> shapeList;
    @SerializedName("shape_append_list")
    public List<LPShapeModel> shapeAppendList;
    @SerializedName("shape_id")
    public String shapeId;

    /**
     * When a shape is present, its id is used even if that id is null; only otherwise is shape_id
     * used.
     */
    private String id() {
        return shape != null ? shape.id : shapeId;
    }

    /**
     * 同一画笔的信令相等：删除信令按 shape_id 找到之前的添加、更新信令
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LPResRoomShapeListModel)) return false;
        String id = id();
        // A null id never equals anything, so signals without an id stay distinct; shapeList and
        // shapeAppendList play no part in the comparison.
        return id != null && id.equals(((LPResRoomShapeListModel) o).id());
    }

    @Override
    public int hashCode() {
        String id = id();
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
