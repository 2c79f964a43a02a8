/*
 * One company a course can be pushed to. The server fields are read-only, while select is local
 * state.
 */
package com.baijiayun.module_liveroom.bean;

/**
 * 可推送课程的企业（api/app/coursePush/company）：is_push 1 可推送，2 不可推送（已推送）
 */
public class PushBean {
    private int id;
    private String name;
    private String mess;
    private String content;
    private int is_push;
    /**
     * Has a setter, unlike the server fields above, and is false until setSelect changes it.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMess() {
        return mess;
    }

    public String getContent() {
        return content;
    }

    public int getIs_push() {
        return is_push;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
