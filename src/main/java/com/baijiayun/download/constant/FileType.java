/*
 * File kinds with stored integer codes: Video 0, Audio 1 and Signal 2.
 */
package com.baijiayun.download.constant;

public enum FileType {
    Video(0), Audio(1), Signal(2);

    private final int type;

    FileType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
