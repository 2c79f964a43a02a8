/*
 * Room message removing one shape by shape_id from a page of the document doc_id.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomShapeDelModel extends LPResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    @SerializedName("shape_id")
    public String shapeId;
}
