package com.baijiayun.basic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times come from the server in seconds since the epoch. */
public class TimeUtils {

    private static final long DAY = 24 * 60 * 60;

    public static String getDateToString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String getDate(long seconds) {
        return getDateToString(seconds, "yyyy-MM-dd");
    }

    /** The same for a time the server sends as text; text that is no number gives "". */
    public static String getDate(String seconds) {
        try {
            return getDate(Long.parseLong(seconds.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The date that lies the given number of days after (or, negative, before) the time. */
    public static String getDate(long seconds, int days) {
        return getDate(seconds + days * DAY);
    }

    public static String getChinaDate(long seconds) {
        return getDateToString(seconds, "yyyy年MM月dd日");
    }

    public static String getChinaDateTime(long seconds) {
        return getDateToString(seconds, "yyyy年MM月dd日 HH:mm");
    }
}
