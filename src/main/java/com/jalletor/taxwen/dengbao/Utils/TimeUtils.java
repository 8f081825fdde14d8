/*
 * Formats and parses local times in the pattern year-month-day hour:minute:second, building a new
 * formatter on each call.
 */
package com.jalletor.taxwen.dengbao.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getNowTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** The time, written as getNowTime writes it, in seconds since 1970. */
    public static long getTimeToStamp(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            // Text that does not parse gives the current time in seconds rather than an error.
            return System.currentTimeMillis() / 1000;
        }
    }

    public static String getDateTimeFromMillisecondb(Long millisecond) {
        // Unlike the other two methods, this pattern drops the seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millisecond));
    }
}
