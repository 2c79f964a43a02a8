/*
 * Holds a downloadUrl string, matched to the JSON key of the same name.
 */
package com.baijiayun.livecore.models;

public class LPQuizUrlModel {
    public String downloadUrl;
}
