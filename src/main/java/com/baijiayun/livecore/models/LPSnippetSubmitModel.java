/*
 * Room message type that adds no fields to LPResRoomModel.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;

public class LPSnippetSubmitModel extends LPResRoomModel {
}
