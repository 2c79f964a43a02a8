/*
 * Room message with no added fields, typed as ILoginConflictModel.
 */
package com.baijiayun.livecore.models.roomresponse;
import com.baijiayun.livecore.models.imodels.ILoginConflictModel;

public class LPResRoomLoginConflictModel extends LPResRoomModel implements ILoginConflictModel {
}
