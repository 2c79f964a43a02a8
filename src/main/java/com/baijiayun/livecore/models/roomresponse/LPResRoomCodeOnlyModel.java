/*
 * Room reply that adds no fields and serves as an IFreeCallResultModel.
 */
package com.baijiayun.livecore.models.roomresponse;
import com.baijiayun.livecore.models.imodels.IFreeCallResultModel;

public class LPResRoomCodeOnlyModel extends LPResRoomModel implements IFreeCallResultModel {
}
