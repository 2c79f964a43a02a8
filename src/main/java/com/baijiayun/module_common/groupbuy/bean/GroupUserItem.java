/*
 * Holds one group member's avatar and flags for display; isOpenUser is true only when is_open is
 * exactly 1.
 */
package com.baijiayun.module_common.groupbuy.bean;

/**
 * 拼团中的一个用户；空位用 makeEmptyUser() 占位
 */
public class GroupUserItem {
    private int user_id;
    private String avatar;
    /**
     * 1 为开团人
     */
    private int is_open;
    /**
     * transient keeps this out of default serialization; only makeEmptyUser sets it to true, so
     * items built any other way report isEmpty as false.
     */
    private transient boolean empty;

    public static GroupUserItem makeEmptyUser() {
        GroupUserItem item = new GroupUserItem();
        item.empty = true;
        return item;
    }

    public boolean isEmpty() {
        return empty;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isOpenUser() {
        return is_open == 1;
    }
}
