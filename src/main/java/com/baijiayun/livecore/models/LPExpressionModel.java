/*
 * Emoticon entry with a key, a display name, an English name and an image url, served through
 * IExpressionModel.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.google.gson.annotations.SerializedName;

public class LPExpressionModel implements IExpressionModel{

    public String key;
    public String name;
    @SerializedName(value = "name_en")
    public String nameEn;
    public String url;

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Wraps the name in brackets: "smile" gives "[smile]"; a null name gives "[null]".
     */
    @Override
    public String getBoxName() {
        return "[" + name + "]";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNameEn() {
        return nameEn;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
