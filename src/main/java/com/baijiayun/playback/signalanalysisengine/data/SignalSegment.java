/*
 * Fields are final and set once; MessageStore reads file and skips a segment whose file is null.
 */
package com.baijiayun.playback.signalanalysisengine.data;

import java.io.File;

/**
 * 一段聊天信令文件及其覆盖的时间范围（秒）
 */
public class SignalSegment {
    public final int begin;
    public final int end;
    public final File file;

    public SignalSegment(int begin, int end, File file) {
        this.begin = begin;
        this.end = end;
        this.file = file;
    }
}
