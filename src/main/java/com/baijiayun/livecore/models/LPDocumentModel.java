/*
 * Document or courseware description parsed by Gson: id, page id, cover, extension, name, page
 * size info, ppt url, per-page list, number, extra data and remarks. As an IH5CoursewareModel it
 * exposes the id, cover and url fields. Two documents are equal only by their number string.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IH5CoursewareModel;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LPDocumentModel extends LPDataModel implements IH5CoursewareModel {
    @SerializedName(value = "id")
    public String id;
    @SerializedName(value = "page_id")
    public int pageId;
    @SerializedName(value = "cover_url")
    public String coverUrl;
    @SerializedName(value = "ext")
    public String ext;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "page_info")
    public LPDocPageInfoModel pageInfoModel;
    @SerializedName(value = "ppt_url")
    public String pptUrl;
    @SerializedName(value = "page_list")
    public PageListItem[] pageList;
    @SerializedName(value = "number")
    public String number;

    @SerializedName(value = "extra")
    public LPDocExtraModel extraModel;

    /**
     * Has no SerializedName, so Gson fills it from a JSON key named "url".
     */
    public String url;  // h5课件使用的url

    @SerializedName(value = "remark_info")
    public Map<String, String> remarkInfo;

    public static class LPDocPageInfoModel extends LPDataModel{
        @SerializedName(value = "url")
        public String url;
        @SerializedName(value = "width")
        public float width;
        @SerializedName(value = "page_ids")
        public int[] pageIds;
        @SerializedName(value = "url_prefix")
        public String urlPrefix;
        /**
         * Boxed, so it is null when the key is absent, unlike the primitive fields, which default
         * to 0.
         */
        @SerializedName(value = "is_doc")
        public Boolean isDoc;
        @SerializedName(value = "height")
        public float height;
        @SerializedName(value = "total_pages")
        public int totalPages;
    }

    /**
     * Per-page image with integer pixel sizes, whereas LPDocPageInfoModel stores width and height
     * as floats.
     */
    public static class PageListItem {
        public String url;
        public int width, height;
    }

    @Override
    public String getDocId() {
        return id;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only number: documents with different ids but the same number are equal, and
        // two null numbers are equal too.
        return obj instanceof LPDocumentModel && (number == null ? ((LPDocumentModel) obj).number == null : number.equals(((LPDocumentModel) obj).number));
    }
}
