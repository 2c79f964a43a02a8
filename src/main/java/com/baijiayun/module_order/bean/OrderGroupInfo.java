/*
 * Mutable group-buy state attached to an order: its type and target id, a status code, a member
 * count, an end time, and the members as GroupUserItem rows.
 */
package com.baijiayun.module_order.bean;

import com.baijiayun.module_common.groupbuy.bean.GroupUserItem;

import java.util.List;

/**
 * 拼团信息 (the group part of OrderInfoBean): the group-buy an order belongs to.
 */
public class OrderGroupInfo {

    private int type;
    private int type_id;
    private int status;
    /**
     * Stored separately from userList, so it need not equal the list's size.
     */
    private int user_num;
    /**
     * A long, unlike the other numbers, so large time values fit without int overflow; this class
     * does not fix its unit.
     */
    private long end_time;
    /**
     * Null until set; code that iterates it should check for null first.
     */
    private List<GroupUserItem> userList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public List<GroupUserItem> getUserList() {
        return userList;
    }

    public void setUserList(List<GroupUserItem> userList) {
        this.userList = userList;
    }
}
