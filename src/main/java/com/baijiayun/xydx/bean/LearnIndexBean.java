/*
 * Gathers every block of the learning page from a single response into one object.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * 学习页 (api/app/home)
 */
public class LearnIndexBean {
    /**
     * Each block is its own field. A block the response leaves out stays null, so each one should
     * be checked before it is drawn.
     */
    private List<IndexBannerData> banner;
    private List<IndexEntranceBean> entrance;
    private IndexNewsListBean information;
    private IndexKpbjListBean kpbj;
    /**
     * Unlike the other blocks, dkll comes as a bare list with no name or course_type wrapper.
     */
    private List<IndexDkllBean> dkll;
    private IndexDksListBean dks;
    private IndexGgbjListBean ggbj;
    private IndexLbbjListBean lbbj;

    public List<IndexBannerData> getBanner() {
        return banner;
    }

    public List<IndexEntranceBean> getEntrance() {
        return entrance;
    }

    public IndexNewsListBean getInformation() {
        return information;
    }

    public IndexKpbjListBean getKpbj() {
        return kpbj;
    }

    public List<IndexDkllBean> getDkll() {
        return dkll;
    }

    public IndexDksListBean getDks() {
        return dks;
    }

    public IndexGgbjListBean getGgbj() {
        return ggbj;
    }

    public IndexLbbjListBean getLbbj() {
        return lbbj;
    }
}
