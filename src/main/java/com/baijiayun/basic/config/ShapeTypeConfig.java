package com.baijiayun.basic.config;

/**
 * The third-party platforms the app signs in or shares with, by their JShare platform names.
 */
public interface ShapeTypeConfig {
    String QQ = "QQ";
    String WX = "Wechat";
}
