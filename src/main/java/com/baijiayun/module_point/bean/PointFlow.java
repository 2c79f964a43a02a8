/*
 * A mutable holder for one page of point changes. The list field holds one ListBean per change,
 * and each ListBean carries an id, a name, an integral_number, an is_increase int and a created_at
 * string, all reached through plain getters and setters.
 */
package com.baijiayun.module_point.bean;

import java.util.List;

/**
 * 积分明细 (api/app/webuser/integral_details): one page of point changes.
 */
public class PointFlow {

    /**
     * Nothing here initialises this field, so it stays null until setList is called and callers
     * must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private int integral_number;
        private int is_increase;
        /**
         * The creation time stays the string the response gives and is never parsed here.
         */
        private String created_at;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIntegral_number() {
            return integral_number;
        }

        public void setIntegral_number(int integral_number) {
            this.integral_number = integral_number;
        }

        public int getIs_increase() {
            return is_increase;
        }

        public void setIs_increase(int is_increase) {
            this.is_increase = is_increase;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
