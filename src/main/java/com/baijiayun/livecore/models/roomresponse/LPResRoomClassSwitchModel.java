/*
 * Room message type adding nothing to LPResRoomModel; only its class differs.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomClassSwitchModel extends LPResRoomModel {
}
