/*
 * A plain mutable holder of a dropdown filter choice.
 */
package com.baijiayun.module_course.view.dropdown;

import java.util.List;

/**
 * 下拉筛选选中的结果：所选项的 id、两级分类时的父级 id、多选时的 id 列表
 */
public class DropFilterResult {
    private int id;
    private int parentID;
    private List<Integer> filterIDs;

    /**
     * Returns a fresh result with id and parentID both 0 and filterIDs null, whatever size is
     * passed in.
     */
    public static DropFilterResult defaultResult(int size) {
        return new DropFilterResult();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public List<Integer> getFilterIDs() {
        return filterIDs;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public void setFilterIDs(List<Integer> filterIDs) {
        this.filterIDs = filterIDs;
    }
}
