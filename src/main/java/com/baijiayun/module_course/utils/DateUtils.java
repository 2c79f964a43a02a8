/*
 * Formats second-based timestamps for display.
 */
package com.baijiayun.module_course.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 秒级时间戳转成 "MM月dd日 HH:mm"
     */
    public static String timesTwo(long time) {
        // Multiplies seconds by 1000 because Date takes milliseconds. Formats in the default time
        // zone, so 60 gives 01月01日 08:01 in UTC+8. A new formatter is made on each call, so no
        // SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(time * 1000));
    }
}
