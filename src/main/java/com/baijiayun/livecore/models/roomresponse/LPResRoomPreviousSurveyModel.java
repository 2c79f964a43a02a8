package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomPreviousSurveyModel extends LPResRoomModel {
}
