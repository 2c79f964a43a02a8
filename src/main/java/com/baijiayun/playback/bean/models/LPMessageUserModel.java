package com.baijiayun.playback.bean.models;

/**
 * 聊天消息的发送者与接收者
 */
public class LPMessageUserModel extends LPUserModel {
}
