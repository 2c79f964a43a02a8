package com.baijiayun.bjyrtcengine.Tools;

import org.apache.log4j.Logger;

/**
 * Writes the engine's log lines through log4j (file and logcat, as LogConfig sets it up), one
 * logger per tag.
 */
public class Log4j {

    public void d(String tag, String msg) {
        Logger.getLogger(tag).debug(msg);
    }

    public void e(String tag, String msg) {
        Logger.getLogger(tag).error(msg);
    }
}
