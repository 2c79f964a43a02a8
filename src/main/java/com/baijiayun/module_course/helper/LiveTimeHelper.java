/*
 * Formats a live session's start and end times, given as Unix-second strings, into one "start -
 * end" label whose patterns drop redundant parts. Years are compared first, then day and month,
 * using the local-time getters of Date.
 */
package com.baijiayun.module_course.helper;

import com.baijiayun.basic.utils.TimeUtils;

import java.util.Date;

public class LiveTimeHelper {
    private static final String DATE_PATTER = "MM-dd HH:mm";
    private static final String TIME_PATTER = "HH:mm";
    private static final String YEAR_PATTER = "yyyy-MM-dd HH:mm";

    /**
     * Years differ: both ends show the full year. Same year but not the current one: the start
     * gets the year. Otherwise the start shows month-day. The end shows time only when the day and
     * month match the start. Example: 09:00 to 11:00 on one day this year gives "MM-dd HH:mm -
     * HH:mm".
     */
    public static String getLiveTime(String start,String end){
        String startPatter;
        String endPatter;
        // Seconds are multiplied by 1000 because Date expects milliseconds. A non-numeric string
        // throws NumberFormatException.
        Date sDate = new Date(Long.parseLong(start)* 1000);
        Date eDate = new Date(Long.parseLong(end)* 1000);
        if(sDate.getYear() != eDate.getYear()){
            startPatter = YEAR_PATTER;
            endPatter = YEAR_PATTER;
        }else if(sDate.getYear() != new Date().getYear()){
            startPatter = YEAR_PATTER;
            if((sDate.getDate() == eDate.getDate()) && (sDate.getMonth() == eDate.getMonth())){
                endPatter = TIME_PATTER;
            }else {
                endPatter = DATE_PATTER;
            }
        }else {
            startPatter = DATE_PATTER;
            if((sDate.getDate() == eDate.getDate()) && (sDate.getMonth() == eDate.getMonth())){
                endPatter = TIME_PATTER;
            }else {
                endPatter = DATE_PATTER;
            }
        }
        // These calls pass the raw seconds to TimeUtils, not the Date objects built above.
        String sdateTime = TimeUtils.getDateToString(Integer.parseInt(start), startPatter);
        String edateTime = TimeUtils.getDateToString(Integer.parseInt(end), endPatter);
        return sdateTime + " - " + edateTime;
    }
}
