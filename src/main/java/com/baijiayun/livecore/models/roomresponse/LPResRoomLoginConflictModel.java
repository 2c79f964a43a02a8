package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomLoginConflictModel extends LPResRoomModel {
}
