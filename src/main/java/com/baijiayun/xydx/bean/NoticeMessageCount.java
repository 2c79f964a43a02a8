/*
 * Holds the parsed unread-message count response: a status code, plus a nested data object that
 * carries the count.
 */
package com.baijiayun.xydx.bean;

/**
 * The unread-message count (api/app/user_message_count): {"code":200,"data":{"user_message_count":N}}.
 */
public class NoticeMessageCount {
    private int code;
    /**
     * Null if the response has no data object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_message_count;

        public int getUser_message_count() {
            return user_message_count;
        }
    }
}
