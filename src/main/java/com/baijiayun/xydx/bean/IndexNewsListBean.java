/*
 * Holds the news block's title and its NewsListBean entries.
 */
package com.baijiayun.xydx.bean;

import com.baijiayun.module_news.bean.NewsListBean;
import java.util.List;

/**
 * 资讯模块
 */
public class IndexNewsListBean {
    private String title;
    /**
     * Null when absent, so check before use.
     */
    private List<NewsListBean> list;

    public String getTitle() {
        return title;
    }

    public List<NewsListBean> getList() {
        return list;
    }
}
