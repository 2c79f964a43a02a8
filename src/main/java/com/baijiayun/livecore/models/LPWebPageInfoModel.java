/*
 * Gson-mapped URL paired with a status code.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPWebPageInfoModel extends LPDataModel {

    @SerializedName("status")
    public int status;
    @SerializedName("url")
    public String url;

    /**
     * True only when status is exactly 1; any other value, including the default 0 of an absent
     * key, gives false.
     */
    public boolean isOpenStatus() {
        return status == 1;
    }

    public String getUrl() {
        return url;
    }

}
