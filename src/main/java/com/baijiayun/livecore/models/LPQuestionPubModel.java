/*
 * Room message publishing a question by id and status, with its content as a list of entries that
 * each hold text, sender and time, plus a category_model total.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPQuestionPubModel extends LPResRoomModel {
    public String id;
    public int status;
    public List<LPQuestionPullListItem> content;
    @SerializedName("category_model")
    public LPQuestionCategoryModel categoryModel;
}
