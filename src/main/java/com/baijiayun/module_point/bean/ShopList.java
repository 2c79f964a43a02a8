/*
 * A mutable holder for one page of shop gifts. The list field holds one ListBean per gift, and
 * each ListBean has an id, a name, an image string, and integral, store and is_address ints, all
 * with plain getters and setters.
 */
package com.baijiayun.module_point.bean;

import java.util.List;

/**
 * 积分商城 (api/app/integral_shop): one page of gifts.
 */
public class ShopList {

    /**
     * Nothing here gives this field a default, so it stays null until setList is called and
     * callers must check it before use.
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
        /**
         * The image is kept as the string received and is not loaded or checked here.
         */
        private String image;
        private int integral;
        private int store;
        private int is_address;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getStore() {
            return store;
        }

        public void setStore(int store) {
            this.store = store;
        }

        public int getIs_address() {
            return is_address;
        }

        public void setIs_address(int is_address) {
            this.is_address = is_address;
        }
    }
}
