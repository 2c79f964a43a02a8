/*
 * File entry whose Java field names are its JSON keys; width, height and total_pages arrive as
 * strings, not numbers.
 */
package com.baijiayun.livecore.models;

public class LPWareHouseFileTransferModel {
    public String name;
    public String fid;
    public String filetype;
    public String url;
    public String url_prefix;
    public boolean is_doc;
    public String width;
    public String height;
    public String total_pages;
}
