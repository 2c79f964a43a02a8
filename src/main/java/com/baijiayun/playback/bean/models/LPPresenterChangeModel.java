/*
 * Adds the presenter_id field, read from that JSON key, to the fields the model inherits.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPPresenterChangeModel extends LPResRoomModel {
    @SerializedName("presenter_id")
    public String presenterId;
}
