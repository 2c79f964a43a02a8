/*
 * Holds one grid entry whose icon comes either from a local drawable or from a URL.
 */
package com.baijiayun.xydx.bean;

/**
 * 首页九宫格: a title with a local icon or an icon URL
 */
public class IndexGridBean {
    private String title;
    private int imgRes;
    private String imgUrl;

    /**
     * Leaves imgUrl null.
     */
    public IndexGridBean(String title, int imgRes) {
        this.title = title;
        this.imgRes = imgRes;
    }

    /**
     * Leaves imgRes at 0, so callers can tell the two kinds apart by a null imgUrl or a zero
     * imgRes.
     */
    public IndexGridBean(String title, String imgUrl) {
        this.title = title;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
