/*
 * Holds one teacher card's id, name, picture and short text, read through getters only.
 */
package com.baijiayun.xydx.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 大咖 (teacher card)
 */
public class IndexDkllBean {
    private String id;
    private String name;
    private String image;
    /**
     * "abstract" is a Java keyword, so Gson maps that JSON key onto abstractX.
     */
    @SerializedName("abstract")
    private String abstractX;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAbstractX() {
        return abstractX;
    }
}
