package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomDocLibraryListModel extends LPResRoomModel {
}
