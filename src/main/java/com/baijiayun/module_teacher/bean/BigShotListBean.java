/*
 * Holds a teacher's id, name, image and summary behind getters; Gson's @SerializedName maps the
 * JSON key abstract, a Java keyword, onto abstractX.
 */
package com.baijiayun.module_teacher.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 讲师资料
 */
public class BigShotListBean {
    private String user_id;
    private String name;
    private String image;
    @SerializedName("abstract")
    private String abstractX;

    public String getUser_id() {
        return user_id;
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
