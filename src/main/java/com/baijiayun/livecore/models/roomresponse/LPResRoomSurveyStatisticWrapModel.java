/*
 * Wraps a statistic_model field typed as the interface ISurveyStatisticModel; reading it needs a
 * registered type adapter, since Gson cannot instantiate an interface.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomSurveyStatisticWrapModel extends LPResRoomModel {
    @SerializedName("statistic_model")
    public ISurveyStatisticModel statisticModel;
}
