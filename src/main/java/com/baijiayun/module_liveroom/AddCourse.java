/*
 * Serializable form bean for the first course step, so it can be put into an Intent or Bundle.
 * Only step and courseType can be read here, and only courseType and cover can be set.
 */
package com.baijiayun.module_liveroom;

import java.io.Serializable;

/**
 * 添加或编辑课程第一步的表单：网页（live-step-one）通过 iOSTipMessage 以 JSON 交给原生，
 * step 为 true 时进入第二步；第二步把它连同课程类型和上传后的封面地址交回网页（v_setValue）。
 */
public class AddCourse implements Serializable {
    /**
     * Has no setter, so its value comes only from the parsed JSON of the page's message.
     */
    private boolean step;
    private String title;
    private String courseType;
    private String cover;

    public boolean isStep() {
        return step;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
