/*
 * Document image data: its size, a url prefix, a page count, an html url and a string map of
 * remarks.
 */
package com.baijiayun.livecore.models;

import java.util.Map;

public class LPDocumentImageModel {
    public int width;
    public int height;
    public String urlPrefix;
    public String pptHtmlUrl;
    public int totalPages;
    public boolean isDoc;
    public Map<String, String> remarkInfo;
}
