/*
 * Read-only view of four classification titles for a video. Implementers supply the values.
 */
package com.baijiayun.module_course.helper;

public interface VideoInfo {

    /**
     * 获取专业分类
     */
    String getClassify_title();

    /**
     * 获取基础方向
     */
    String getBasis_title();

    /**
     * 获取课程阶段
     */
    String getPeriods_title();

    /**
     * 获取考点分类
     */
    String getChapter_title();

}
