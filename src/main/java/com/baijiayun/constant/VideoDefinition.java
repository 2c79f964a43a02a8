/*
 * Video definitions carrying fixed integer codes 0 to 5, read through getType.
 */
package com.baijiayun.constant;

/**
 * 清晰度，type 与服务端和下载记录中存的值一致
 */
public enum VideoDefinition {
    /**
     * The codes follow declaration order, so they equal each constant's ordinal.
     */
    SD(0), HD(1), SHD(2), _720P(3), _1080P(4), Audio(5);

    private final int type;

    VideoDefinition(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
