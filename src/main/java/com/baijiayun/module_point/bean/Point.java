/*
 * Carries the user's integral total, read and written through a plain getter and setter.
 */
package com.baijiayun.module_point.bean;

public class Point {

    private int user_integral;

    public int getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(int user_integral) {
        this.user_integral = user_integral;
    }
}
