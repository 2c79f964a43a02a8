/*
 * Relative endpoint paths for the list and mark-read requests in NoticeService.
 */
package com.baijiayun.module_notice.api;

/**
 * NoticeConfig
 * 消息配置
 */

public interface NoticeConfig {

    //消息列表
    String NOTICE_LIST = "api/app/message";
    public static final String NOTICE_READ = "api/app/signread";
}
