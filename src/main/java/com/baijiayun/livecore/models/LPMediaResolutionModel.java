/*
 * Width and height pair; the empty constructor leaves both at 0 for filling in later.
 */
package com.baijiayun.livecore.models;

public class LPMediaResolutionModel {
    public int width;
    public int height;

    public LPMediaResolutionModel() {
    }

    public LPMediaResolutionModel(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
