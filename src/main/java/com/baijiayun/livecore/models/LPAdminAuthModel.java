/*
 * Gson-mapped set of admin permission flags. Equality and hashing use the eight permission
 * booleans but ignore isCache, so a cached copy and a fresh copy with the same rights are equal.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPAdminAuthModel {
    /**
     * Has no SerializedName, so Gson uses the field name; it is left out of equals and hashCode.
     */
    public boolean isCache;

    public boolean speak;
    public boolean painter;
    public boolean notice;
    @SerializedName(value = "document_control")
    public boolean documentControl;
    @SerializedName(value = "document_upload")
    public boolean documentUpload;
    @SerializedName(value = "forbid_and_kick")
    public boolean forbidAndKick;
    @SerializedName(value = "class_start_end")
    public boolean classStartEnd;
    @SerializedName(value = "cloud_record")
    public boolean cloudRecord;

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;

        LPAdminAuthModel that = (LPAdminAuthModel) other;
        return that.speak == speak
                && that.painter == painter
                && that.notice == notice
                && that.documentControl == documentControl
                && that.documentUpload == documentUpload
                && that.forbidAndKick == forbidAndKick
                && that.classStartEnd == classStartEnd
                && that.cloudRecord == cloudRecord;
    }

    @Override
    public int hashCode() {
        int result = 17;

        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. Multiplying by 31
        // at each step makes the hash depend on which flag holds which value.
        result = 31 * result + (speak ? 1231 : 1237);
        result = 31 * result + (painter ? 1231 : 1237);
        result = 31 * result + (notice ? 1231 : 1237);
        result = 31 * result + (documentControl ? 1231 : 1237);
        result = 31 * result + (documentUpload ? 1231 : 1237);
        result = 31 * result + (forbidAndKick ? 1231 : 1237);
        result = 31 * result + (classStartEnd ? 1231 : 1237);
        result = 31 * result + (cloudRecord ? 1231 : 1237);

        return result;
    }
}
