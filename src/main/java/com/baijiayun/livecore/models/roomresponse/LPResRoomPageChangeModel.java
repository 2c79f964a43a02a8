/*
 * Room message moving to a document position: doc_id, page, step and page_id.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomPageChangeModel extends LPResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    public int step;
    @SerializedName("page_id")
    public int pageId;
}
