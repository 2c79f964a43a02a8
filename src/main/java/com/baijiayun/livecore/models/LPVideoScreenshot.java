/*
 * Pairs a user id with a path, settable through the public fields or the two setters.
 */
package com.baijiayun.livecore.models;

public class LPVideoScreenshot {
    public String userId;
    public String path;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
