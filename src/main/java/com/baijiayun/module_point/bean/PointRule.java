/*
 * Holds the point rules as one HTML string in integral_content, behind a plain getter and setter.
 */
package com.baijiayun.module_point.bean;

/**
 * 积分规则 (api/app/system): the rules text (HTML).
 */
public class PointRule {

    private String integral_content;

    public String getIntegral_content() {
        return integral_content;
    }

    public void setIntegral_content(String integral_content) {
        this.integral_content = integral_content;
    }
}
