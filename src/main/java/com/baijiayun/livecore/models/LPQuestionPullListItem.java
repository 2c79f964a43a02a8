/*
 * One question entry: text, the sending user and a long time value.
 */
package com.baijiayun.livecore.models;

public class LPQuestionPullListItem {
    public String content;
    public LPUserModel from;
    public long time;
}
