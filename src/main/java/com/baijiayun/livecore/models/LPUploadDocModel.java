/*
 * Uploaded document fields: a long fileId, fext, name, width, height and url.
 */
package com.baijiayun.livecore.models;

public class LPUploadDocModel {
    public long fileId;
    public String fext;
    public String name;
    public int width;
    public int height;
    public String url;
}
