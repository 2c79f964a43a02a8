/*
 * Gson model of one courseware document, holding page metadata, a PPT url and a per-page list of
 * image urls with their sizes. Two documents count as equal when their number strings match.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

public class LPDocumentModel extends LPDataModel {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("number")
    public String number;

    @SerializedName("ext")
    public String ext;

    @SerializedName("page_info")
    public LPDocPageInfoModel pageInfoModel;

    @SerializedName("ppt_url")
    public String pptUrl;

    @SerializedName("page_list")
    public PageListItem[] pageList;

    @Override
    public boolean equals(Object o) {
        // Equality compares only number, so two documents with the same number but different id,
        // name or pages are equal.
        return o instanceof LPDocumentModel && ((LPDocumentModel) o).number.equals(this.number);
    }

    /**
     * One page of the document: its image url and its pixel width and height as plain ints.
     */
    public static class PageListItem{
        public String url;
        public int width;
        public int height;
    }

    public static class LPDocPageInfoModel extends LPDataModel {
        @SerializedName("total_pages")
        public int totalPages;

        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;

        /**
         * isDoc is a boxed Boolean, so it stays null when the JSON omits is_doc.
         */
        @SerializedName("is_doc")
        public Boolean isDoc;

        @SerializedName("url")
        public String url;

        @SerializedName("url_prefix")
        public String urlPrefix;
    }

}
