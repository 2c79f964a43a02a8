package com.baijiayun.module_signin.bean;

/**
 * One day of the sign-in calendar: its day of the month (0 for a blank cell) and whether it was signed.
 */
public class SignBean {

    private int date;
    private boolean signin;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public boolean isSignin() {
        return signin;
    }

    public void setSignin(boolean signin) {
        this.signin = signin;
    }
}
