/*
 * Room message for one sent question: id, status, text, sender, time and the category count, with
 * the entry fields at top level rather than nested in a list item.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPQuestionSendModel extends LPResRoomModel {
    public String id;
    public int status;
    public String content;
    public LPUserModel from;
    public long time;
    @SerializedName("lp_question_category_model")
    public LPQuestionCategoryModel lpQuestionCategoryModel;
}
