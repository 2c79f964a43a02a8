/*
 * Models a two-level tree: each NewDepartBean has an id, a name and a list of ChildrenBean entries
 * for the next level, and those entries carry only an id and a name with no children of their own.
 */
package com.baijiayun.module_user.bean;

import java.util.List;

/**
 * 公司或部门，children 为其下一级
 */
public class NewDepartBean {
    private String id;
    private String name;
    private List<ChildrenBean> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * setChildren stores the given list reference as it is, and the entries in it are plain id and
     * name pairs.
     */
    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public static class ChildrenBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
