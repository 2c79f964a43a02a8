/*
 * Holds a medal's two images and its earned flag; id and name have no getters.
 */
package com.baijiayun.module_user.bean;

/**
 * 勋章：is_user_medal 1 已获得（显示亮图），2 未获得
 */
public class MedalBean {
    private int id;
    private String name;
    private String image;
    /**
     * The class comment ties this bright image to is_user_medal 1.
     */
    private String image_bright;
    private int is_user_medal;

    public String getImage() {
        return image;
    }

    public String getImage_bright() {
        return image_bright;
    }

    public int getIs_user_medal() {
        return is_user_medal;
    }
}
