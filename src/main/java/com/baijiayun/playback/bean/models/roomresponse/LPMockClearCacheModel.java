package com.baijiayun.playback.bean.models.roomresponse;

/**
 * 回放跳转后（mock_clear_cache）或只保留老师助教消息时（mock_clear_message_only）的清屏信令
 */
public class LPMockClearCacheModel extends LPResRoomModel {
}
