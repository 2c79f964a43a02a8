package com.baijiayun.xydx.bean;

/** The totals of a questionnaire (问卷): its title and how many have answered it. */
public class WjBean {
    private String title;
    private int num;
}
