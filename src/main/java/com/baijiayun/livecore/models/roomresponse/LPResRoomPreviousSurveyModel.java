/*
 * Room message with no added fields, typed as IPreviousSurveyModel.
 */
package com.baijiayun.livecore.models.roomresponse;
import com.baijiayun.livecore.models.imodels.IPreviousSurveyModel;

public class LPResRoomPreviousSurveyModel extends LPResRoomModel implements IPreviousSurveyModel {
}
