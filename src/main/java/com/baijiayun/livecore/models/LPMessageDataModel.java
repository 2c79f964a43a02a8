/*
 * Message payload fields: a type string, url, key, and integer width and height.
 */
package com.baijiayun.livecore.models;

public class LPMessageDataModel {
    public String type;
    public String url;
    public String key;
    public int width;
    public int height;
}
