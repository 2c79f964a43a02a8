package com.baijiayun.bjyrtcsdk.Util;

// Log levels of LogUtil, valued as android.util.Log priorities.
enum LogLevel {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

    final int val;

    LogLevel(int val) {
        this.val = val;
    }
}
