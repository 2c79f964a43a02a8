/*
 * Gson-mapped room response with a document list, one document id with its page number, and a
 * single document, on top of the shared room message fields.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.LPDocumentModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomDocListModel extends LPResRoomModel{

    @SerializedName("doc_list")
    public List<LPDocumentModel> docList;

    @SerializedName("doc_id")
    public String docId;

    @SerializedName("page")
    public int page;

    @SerializedName("doc")
    public LPDocumentModel doc;
}
