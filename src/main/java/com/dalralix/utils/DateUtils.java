/*
 * Converts between epoch milliseconds and text in GMT and answers a few calendar questions.
 * Parsing and formatting look up a per-thread SimpleDateFormat by pattern in a shared map,
 * creating and registering one the first time a pattern is used. The convenience overloads all
 * funnel into parse(String, String) or format(Long, String), with day-first text as the default
 * for parsing and year-first text for formatting. Day truncation reuses one GMT calendar per
 * thread, and getThreadLocalCalendar hands out that same calendar, so callers share its mutable
 * state within a thread.
 */
package com.dalralix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

/**
 * Class contains utils methods for date and time manipulation
 */
public final class DateUtils {

    /**
     * Every formatter and calendar here uses this zone, so results do not depend on the JVM's
     * default zone.
     */
    public final static TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    public static final String PATTERN_YYYY_MM_DD_HHMMSS_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String PATTERN_DD_MM_YYYY_HHMMSS_SSS = "dd-MM-yyyy HH:mm:ss.SSS";


    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, built lazily on
     * the first get().
     */
    private static final ThreadLocal<SimpleDateFormat> FORMAT_YYYY_MM_DD_HHMMSS_SSS = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN_YYYY_MM_DD_HHMMSS_SSS);
            format.setTimeZone(GMT_TIME_ZONE);
            return format;
        }
    };

    private static final ThreadLocal<SimpleDateFormat> FORMAT_DD_MM_YYYY_HHMMSS_SSS = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN_DD_MM_YYYY_HHMMSS_SSS);
            format.setTimeZone(GMT_TIME_ZONE);
            return format;
        }
    };

    /**
     * Pattern to per-thread formatter. The two constant patterns stay referenced by the static
     * fields; entries keyed by other pattern strings can drop out once the key string is
     * unreferenced, and are rebuilt on next use. Synchronized, as any thread may add a pattern.
     */
    private static final Map<String, ThreadLocal<SimpleDateFormat>> dateFormats = Collections.synchronizedMap(new WeakHashMap<String, ThreadLocal<SimpleDateFormat>>());

    static {
        // Registering both constants up front lets lookups for these two patterns reuse the
        // ThreadLocals above instead of creating new ones.
        dateFormats.put(PATTERN_YYYY_MM_DD_HHMMSS_SSS, FORMAT_YYYY_MM_DD_HHMMSS_SSS);
        dateFormats.put(PATTERN_DD_MM_YYYY_HHMMSS_SSS, FORMAT_DD_MM_YYYY_HHMMSS_SSS);
    }

    public static long parse(String strDate) throws ParseException {
        // With no pattern given, input is read day first, as in PATTERN_DD_MM_YYYY_HHMMSS_SSS.
        return parseddMMyyyyHHmmssSSS(strDate);
    }

    public static long parseddMMyyyyHHmmssSSS(String strDate) throws ParseException {
        return parse(strDate, PATTERN_DD_MM_YYYY_HHMMSS_SSS);
    }

    public static long parseyyyyMMddHHmmssSSS(String strDate) throws ParseException {
        return parse(strDate, PATTERN_YYYY_MM_DD_HHMMSS_SSS);
    }

    public static long parse(String strDate, final String pattern) throws ParseException {
        long result = 0;
        Date date = null;
        // Only the first lookup of an unknown pattern builds a ThreadLocal. Later calls from any
        // thread find it in the map, and each thread still gets its own formatter from it.
        ThreadLocal<SimpleDateFormat> threadLocalDateFormat = dateFormats.get(pattern);
        if (threadLocalDateFormat == null) {
            threadLocalDateFormat = new ThreadLocal<SimpleDateFormat>() {

                @Override
                protected SimpleDateFormat initialValue() {
                    // The pattern comes from the final parameter captured by this anonymous class.
                    SimpleDateFormat format = new SimpleDateFormat(pattern);
                    format.setTimeZone(GMT_TIME_ZONE);
                    return format;
                }
            };
            dateFormats.put(pattern, threadLocalDateFormat);
        }
        SimpleDateFormat format = threadLocalDateFormat.get();
        // GMT is set again before every parse, so the reused per-thread formatter always parses in
        // GMT even if its zone was changed since it was created.
        format.setTimeZone(GMT_TIME_ZONE);
        // DateFormat.parse(String) throws ParseException when the start of the text cannot be
        // parsed. It does not have to consume the whole string, so trailing text can be ignored.
        date = format.parse(strDate);
        if (null != date) {
            result = date.getTime();
        }

        return result;
    }

    public static String formatWithMilliseconds(Date date) {
        // A null Date becomes a null Long, which format(Long, String) turns into a null result.
        return formatWithMilliseconds(date == null ? null : Long.valueOf(date.getTime()));
    }

    public static String format(long time) {
        // Boxes the value and delegates; every format overload without a pattern ends in the
        // year-first pattern.
        return formatWithMilliseconds(time);
    }

    public static String format(Long time) {
        return formatWithMilliseconds(time);
    }

    public static String formatWithMillis(long milliseconds) {
        return formatWithMilliseconds(milliseconds);
    }

    public static String formatWithMilliseconds(Long milliseconds) {
        return format(milliseconds, PATTERN_YYYY_MM_DD_HHMMSS_SSS);
    }

    public static String formatWithMilliseconds(long milliseconds) {
        return formatWithMilliseconds(Long.valueOf(milliseconds));
    }

    public static String format(Long milliseconds, final String pattern) {
        String result = null;
        // A null input gives a null string rather than an exception.
        if (null != milliseconds) {
            Date d = new Date(milliseconds.longValue());
            ThreadLocal<SimpleDateFormat> threadLocalDateFormat = dateFormats.get(pattern);
            if (threadLocalDateFormat == null) {
                threadLocalDateFormat = new ThreadLocal<SimpleDateFormat>() {

                    @Override
                    protected SimpleDateFormat initialValue() {
                        SimpleDateFormat format = new SimpleDateFormat(pattern);
                        format.setTimeZone(GMT_TIME_ZONE);
                        return format;
                    }
                };
                dateFormats.put(pattern, threadLocalDateFormat);
            }
            SimpleDateFormat format = threadLocalDateFormat.get();
            result = format.format(d);
        }

        return result;
    }

    /**
     * Current time >= Friday 21:00 GMT && < Sunday 22:00 GMT
     */
    public static boolean isWeekend21to22() {
        // The window is computed for the current Monday-first week: Friday 21:00 is the start and
        // Sunday 22:00 is the exclusive end, both in GMT.
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance(DateUtils.GMT_TIME_ZONE);
        // With Monday as the first day, setting DAY_OF_WEEK to Sunday lands after Friday in the
        // same week. With a Sunday-first week it would land before Friday, and the window would be
        // empty.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        long fridayStart = calendar.getTimeInMillis();

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        long sundayEnd = calendar.getTimeInMillis();
        return fridayStart <= currentTime && currentTime < sundayEnd;
    }

    private static final ThreadLocal<Calendar> gmtCalendarTL = new ThreadLocal<Calendar>() {

        @Override
        protected Calendar initialValue() {
            Calendar calendar = Calendar.getInstance(GMT_TIME_ZONE);
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            return calendar;
        }

    };

    public static long trunc(long time) {
        // The calendar is reused per thread, so setTimeInMillis must come first to replace
        // whatever time the previous caller left in it.
        Calendar calendar = gmtCalendarTL.get();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        // This gives midnight GMT of the same day. For example, 90,000,000 ms (one day of
        // 86,400,000 plus one hour) truncates to 86,400,000.
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        return calendar.getTimeInMillis();
    }
    
    /**
     * Moves the time to the last millisecond of its GMT day. For example, 90,000,000 becomes
     * 172,799,999, one millisecond before the next midnight.
     */
    public static long truncToEndOfDay(long time) {
        Calendar calendar = gmtCalendarTL.get();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MILLISECOND, 999);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        return calendar.getTimeInMillis();
    }
    
    public static Calendar getThreadLocalCalendar() {
        // Returns the same instance that trunc and truncToEndOfDay modify, so its time changes
        // after either of those calls on this thread.
        return gmtCalendarTL.get();
    }
    
    public static void main(String[] args) {
        for (int i = 0; i < 5; i++) {
            Calendar cal = gmtCalendarTL.get();
            System.err.println("Before     i: " + i + " date: " + DateUtils.format(cal.getTimeInMillis()));
            // The result is discarded. The second print still shows the truncated time, because
            // cal is the same per-thread calendar that trunc just changed.
            DateUtils.trunc(cal.getTimeInMillis());
            System.err.println("After     i: " + i + " date: " + DateUtils.format(cal.getTimeInMillis()));
        }
    }
}
