package com.baijiayun.module_common.common.config;

/**
 * desc  开启页面 intent extra常量
 */
public interface IntentExtraConstant {


    /**
     * 课程id
     */
    String EXTRA_COURSE_ID = "course_id";

    /**
     * 视频id
     */
    String EXTRA_VIDEO_ID = "video_id";

    /**
     * 地址
     */
    String EXTRA_ADDRESS = "address";

    /**
     * 选中地址
     */
    String EXTRA_SELECT_ADDRESS = "select_address";

}
