package com.baijiayun.xydx.bean;

/**
 * One interest category of "guess you like" (api/app/home/classify, a list under data);
 * is_selection 1 when the user has picked it.
 */
public class GuessBean {
    private int id;
    private String title;
    private int is_selection;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_selection() {
        return is_selection;
    }

    public void setIs_selection(int is_selection) {
        this.is_selection = is_selection;
    }
}
