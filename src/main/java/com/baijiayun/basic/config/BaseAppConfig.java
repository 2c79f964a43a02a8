/*
 * Holds app-wide constants for the image disk cache, list paging and device type, plus one shared
 * static map that starts out null.
 */
package com.baijiayun.basic.config;

import java.util.Map;

public abstract class BaseAppConfig {
    public static final String GLIDE_PATH = "basel_catch";//缓存文件的名称
    public static final int GLIDE_SIZE = 150_000_000;//缓存文件的大小
    public static Map<String, Long> map;
    public static final int DEF_PAGE = 1;//第一页
    public static final int DEF_PAGE_SIZE = 10;//每页多少数据
    public static final String ANDROID_DEVICE = "1";//机器类型
}
