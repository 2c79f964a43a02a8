package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomCodeOnlyModel extends LPResRoomModel {
}
