package com.baijiayun.playback.mockserver;

/**
 * 回放中的聊天服务；聊天消息随信令文件回放（见 RoomServer.getObservableOfMessageList）
 */
public interface ChatServer {
}
