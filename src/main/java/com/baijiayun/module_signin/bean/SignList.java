/*
 * Plain data holder used as the HttpResult payload of the sign-list request. It has two int
 * counters and a list of per-record SignDataBean entries, each exposed only through getters and
 * setters with no checks or derived values. Its field names use underscores, and the accessors
 * keep them.
 */
package com.baijiayun.module_signin.bean;

import java.util.List;

public class SignList {

    private int y_sign;
    private int l_count;
    /**
     * Stays null until setSign_data is called; the getter returns the stored list itself, so
     * callers must handle null.
     */
    private List<SignDataBean> sign_data;

    public int getY_sign() {
        return y_sign;
    }

    public void setY_sign(int y_sign) {
        this.y_sign = y_sign;
    }

    public int getL_count() {
        return l_count;
    }

    public void setL_count(int l_count) {
        this.l_count = l_count;
    }

    public List<SignDataBean> getSign_data() {
        return sign_data;
    }

    public void setSign_data(List<SignDataBean> sign_data) {
        this.sign_data = sign_data;
    }

    /**
     * One sign record: ids, an integral amount, a day number and a date kept as a String, unlike
     * SignBean's int date.
     */
    public static class SignDataBean {

        private int id;
        private int user_id;
        private int sign_integral;
        private String sign_date;
        private int sign_day_num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getSign_integral() {
            return sign_integral;
        }

        public void setSign_integral(int sign_integral) {
            this.sign_integral = sign_integral;
        }

        public String getSign_date() {
            return sign_date;
        }

        public void setSign_date(String sign_date) {
            this.sign_date = sign_date;
        }

        public int getSign_day_num() {
            return sign_day_num;
        }

        public void setSign_day_num(int sign_day_num) {
            this.sign_day_num = sign_day_num;
        }
    }
}
