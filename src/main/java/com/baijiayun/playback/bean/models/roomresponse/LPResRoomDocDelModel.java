/*
 * Adds the doc_id field, read from that JSON key, to the fields the model inherits.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocDelModel extends LPResRoomModel {
    @SerializedName("doc_id")
    public String docId;
}
