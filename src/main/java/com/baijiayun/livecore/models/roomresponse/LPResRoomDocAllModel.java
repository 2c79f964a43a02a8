/*
 * Full document state: the doc_list of documents and the current position as doc_id, page, page_id
 * and step; the int fields read 0 when absent.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDocumentModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPResRoomDocAllModel extends LPResRoomModel {
    @SerializedName("doc_list")
    public List<LPDocumentModel> docList;
    @SerializedName("doc_id")
    public String docId;
    public int page;
    @SerializedName("page_id")
    public int pageId;
    public int step;
}
