package com.jalsator.market.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Chat message times, kept as "yyyy-MM-dd HH:mm:ss" text.
 */
public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * For the chat list: "HH:mm" for today, else "MM-dd HH:mm"; text in another form is shown as
     * it is.
     */
    public static String formatTime(String time) {
        try {
            Date date = new SimpleDateFormat(PATTERN, Locale.US).parse(time);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            return new SimpleDateFormat(time.startsWith(day) ? "HH:mm" : "MM-dd HH:mm", Locale.US).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
