/*
 * Holds the home block's name and its IndexLbbjBean entries.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * 课程模块
 */
public class IndexLbbjListBean {
    private String name;
    /**
     * Passed on with classify_type_id to open the block's full list.
     */
    private int course_type;
    private int classify_type_id;
    /**
     * Null when absent.
     */
    private List<IndexLbbjBean> list;

    public String getName() {
        return name;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getClassify_type_id() {
        return classify_type_id;
    }

    public List<IndexLbbjBean> getList() {
        return list;
    }
}
