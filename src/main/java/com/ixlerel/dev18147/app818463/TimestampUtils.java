package com.ixlerel.dev18147.app818463;

import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of feeds and of the database. The stored form is UTC "yyyy-MM-dd HH:mm:ss", which sorts
 * as text in time order.
 */
public final class TimestampUtils {
    private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tried in order; a pattern counts only when it takes the whole text. Day names and fractions
     * of seconds are removed before.
     */
    private static final String[] PATTERNS = {
            STORED_FORMAT,
            "d MMM yyyy HH:mm:ss z",
            "d MMM yyyy HH:mm z",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"};

    private TimestampUtils() {
    }

    public static String now() {
        return format(new Date());
    }

    public static String format(Date date) {
        return newFormat(STORED_FORMAT).format(date);
    }

    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String cleaned = text.trim()
                .replaceFirst("^[A-Za-z]+,\\s*", "")
                .replaceFirst("(T\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1");
        for (String pattern : PATTERNS) {
            ParsePosition position = new ParsePosition(0);
            Date date = newFormat(pattern).parse(cleaned, position);
            if (date != null && position.getIndex() == cleaned.length()) {
                return date;
            }
        }
        return null;
    }

    public static String formatRelative(Date date, Date now) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    private static SimpleDateFormat newFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
