/*
 * Mutable holder pairing an article's details with a list of comment rows. It reuses
 * NewsCommentBean.ListBean as the row type, and unlike the nested beans both fields have setters.
 */
package com.baijiayun.module_news.bean;

import java.util.List;

/**
 * 资讯详情页的数据：正文和第一页评论
 */
public class NewsBean {
    private NewsInfoBean newsInfo;
    private List<NewsCommentBean.ListBean> comments;

    public NewsInfoBean getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(NewsInfoBean newsInfo) {
        this.newsInfo = newsInfo;
    }

    public List<NewsCommentBean.ListBean> getComments() {
        return comments;
    }

    public void setComments(List<NewsCommentBean.ListBean> comments) {
        this.comments = comments;
    }
}
