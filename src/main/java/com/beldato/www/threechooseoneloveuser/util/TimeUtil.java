/*
 * Formats and parses times with a new SimpleDateFormat in the China locale on each call, so no
 * formatter is shared between threads.
 */
package com.beldato.www.threechooseoneloveuser.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getCurrentDate(String pattern) {
        return getTime(new Date(), pattern);
    }

    /** 按格式解析时间，如 ("yyyy-MM", "1995-01") */
    public static Calendar getDate(String pattern, String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Fields the pattern lacks take the parser's defaults, so "1995-01" gives 1 January
            // 1995 at 00:00. If parsing fails, the trace is printed and the calendar keeps the
            // current time.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Calendar getStartDate(String pattern, String time) {
        return getDate(pattern, time);
    }

    public static Calendar getEndDate(String pattern, String time) {
        return getDate(pattern, time);
    }
}
