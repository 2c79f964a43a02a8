package com.baijiayun.xydx.bean;

/** The big-shot talks' column (api/app/bigshotsay/column): its title over the list. */
public class ColumnBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
