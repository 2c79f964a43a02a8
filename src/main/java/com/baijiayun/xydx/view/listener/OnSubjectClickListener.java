/*
 * Callback for a subject click, carrying the subject id and title.
 */
package com.baijiayun.xydx.view.listener;

/**
 * 首页学科分类监听列表
 */
public interface OnSubjectClickListener {

    void onSubjectClick(String subjectId, String title);

}
