/*
 * Groups home-page parts: a company, a banner list, and news, kpbj and lbbj list beans. It
 * implements neither Parcelable nor Serializable, so it cannot be put into an Intent or Bundle as
 * it stands.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

public class HomeIndexBean {
    /**
     * Capitalised field name; getCompany and setCompany read and write it directly.
     */
    private IndexCompanyBean Company;

    private List<IndexBannerData> banner;
    private IndexNewsListBean information;
    private IndexKpbjListBean kpbj;
    private IndexLbbjListBean lbbj;

    public IndexCompanyBean getCompany() {
        return Company;
    }

    public void setCompany(IndexCompanyBean company) {
        Company = company;
    }


    public List<IndexBannerData> getBanner() {
        return banner;
    }

    public void setBanner(List<IndexBannerData> banner) {
        this.banner = banner;
    }

    public IndexNewsListBean getInformation() {
        return information;
    }

    public void setInformation(IndexNewsListBean information) {
        this.information = information;
    }

    public IndexKpbjListBean getKpbj() {
        return kpbj;
    }

    public void setKpbj(IndexKpbjListBean kpbj) {
        this.kpbj = kpbj;
    }

    public IndexLbbjListBean getLbbj() {
        return lbbj;
    }

    public void setLbbj(IndexLbbjListBean lbbj) {
        this.lbbj = lbbj;
    }
}
