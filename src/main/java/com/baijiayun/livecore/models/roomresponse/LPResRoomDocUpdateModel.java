/*
 * Room message pairing a doc_id with an LPDocExtraModel read from doc_update_extra_model.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDocExtraModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomDocUpdateModel extends LPResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    @SerializedName("doc_update_extra_model")
    public LPDocExtraModel docUpdateExtraModel;
}
