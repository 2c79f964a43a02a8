/*
 * Wraps the about response: about_info holds the rich-text content, which is readable only through
 * getters.
 */
package com.baijiayun.module_setting.bean;

/**
 * 关于我们：about_info.content 为富文本
 */
public class AboutWeBean {
    private AboutInfoBean about_info;

    public AboutInfoBean getAbout_info() {
        return about_info;
    }

    public static class AboutInfoBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
