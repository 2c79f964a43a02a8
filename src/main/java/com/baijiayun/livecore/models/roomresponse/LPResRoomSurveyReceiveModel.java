/*
 * Room message with no added fields, typed as ISurveyReceiveModel.
 */
package com.baijiayun.livecore.models.roomresponse;
import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;

public class LPResRoomSurveyReceiveModel extends LPResRoomModel implements ISurveyReceiveModel {
}
