/*
 * Room message carrying shapes for one page of a document: shape_list and shape_append_list both
 * hold LPShapeModel entries, and either is null when its key is absent.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPShapeModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPResRoomShapeMultipleModel extends LPResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    @SerializedName("shape_list")
    public List<LPShapeModel> shapeList;
    @SerializedName("shape_append_list")
    public List<LPShapeModel> shapeAppendList;
}
