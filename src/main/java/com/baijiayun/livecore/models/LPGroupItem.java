package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import java.util.ArrayList;
import java.util.List;

public class LPGroupItem {
    public int id;
    public int count;
    public boolean isCurr;
    public List<IUserModel> userModelList = new ArrayList<>();
    public LPResRoomGroupInfoModel.GroupItem groupItemModel;
}
