/*
 * Read-only list row. Unlike NewsInfoBean, its id is a string, so code passing ids between the two
 * must convert. The view and comment counts are ints, so an unset count reads as 0.
 */
package com.baijiayun.module_news.bean;

/**
 * One news article in a list (api/app/informationlist, and the home pages' news).
 */
public class NewsListBean {
    private String id;
    private String information_title;
    private String content;
    private String picture;
    private String created_at;
    private int click_rate;
    private int comment_num;

    public String getId() {
        return id;
    }

    public String getInformation_title() {
        return information_title;
    }

    public String getContent() {
        return content;
    }

    public String getPicture() {
        return picture;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getClick_rate() {
        return click_rate;
    }

    public int getComment_num() {
        return comment_num;
    }
}
