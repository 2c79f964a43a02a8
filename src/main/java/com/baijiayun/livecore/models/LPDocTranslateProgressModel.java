/*
 * A progress value for the document identified by fid.
 */
package com.baijiayun.livecore.models;

public class LPDocTranslateProgressModel {
    public int progress;
    public String fid;
}
