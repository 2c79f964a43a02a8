/*
 * Paged question response: a forbid_status flag, the list of LPQuestionPullResItem entries and a
 * category count under lp_question_category_model; list is null, not empty, when its key is
 * missing.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPQuestionPullResModel extends LPResRoomModel {
    @SerializedName("forbid_status")
    public boolean forbidStatus;
    public List<LPQuestionPullResItem> list;
    @SerializedName("lp_question_category_model")
    public LPQuestionCategoryModel lpQuestionCategoryModel;
}
