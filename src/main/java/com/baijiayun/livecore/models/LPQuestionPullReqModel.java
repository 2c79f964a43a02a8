/*
 * Paged request for questions: page number, count_per_page, a status filter and a number string;
 * the three ints are 0 unless set.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

public class LPQuestionPullReqModel extends LPResRoomModel {
    public int page;
    @SerializedName("count_per_page")
    public int countPerPage;
    public int status;
    public String number;
}
