/*
 * Holds a status response: @SerializedName puts the outer JSON status into code, while data holds
 * the audit state and its content.
 */
package com.baijiayun.module_user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 企业关联的审核状态：0 未关联，1 已关联，2 审核中，3 被驳回（content 为驳回理由）
 */
public class AuditingBean {
    @SerializedName("status")
    private int code;
    /**
     * msg has no getter, so only code and data can be read.
     */
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String content;

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }
}
