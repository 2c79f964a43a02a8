/*
 * Callback for a news item click, carrying the news id string.
 */
package com.baijiayun.xydx.view.listener;

/**
 * 首页资讯监听列表
 */
public interface OnNewsClickListener {

    void onNewsClick(String newsId);

}
