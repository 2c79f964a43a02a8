package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomAuthModel extends LPResRoomModel {
}
