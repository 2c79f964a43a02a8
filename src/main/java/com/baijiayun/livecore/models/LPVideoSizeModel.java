/*
 * Holds a user's video frame size; equality needs the same userId, width and height.
 */
package com.baijiayun.livecore.models;

public class LPVideoSizeModel {
    public String userId;
    public int width;
    public int height;

    public LPVideoSizeModel(String userId, int width, int height) {
        this.userId = userId;
        this.width = width;
        this.height = height;
    }

    /**
     * For example ("u1", 640, 480) equals ("u1", 640, 480) but not ("u1", 480, 640); userId must
     * be non-null on this side.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LPVideoSizeModel) {
            LPVideoSizeModel videoSize = (LPVideoSizeModel) obj;
            return userId.equals(videoSize.userId) && width == videoSize.width && height == videoSize.height;
        } else {
            return false;
        }
    }
}
