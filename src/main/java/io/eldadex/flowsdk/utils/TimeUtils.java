/*
 * Formats epoch milliseconds into display and server strings, and parses the space-separated
 * "yyyy-MM-dd HH:mm:ss" form back into a Calendar or milliseconds, all through static formatters
 * shared across calls. The display path runs from createDate to getModifiedDate, which builds its
 * time formatter from getDateFormat on first use and keeps it for later calls.
 */
package io.eldadex.flowsdk.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * The server form uses a literal T between date and time, unlike the iso8601 parser below,
     * which expects a space.
     */
    private static SimpleDateFormat serverFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private static SimpleDateFormat monthYearFormatter = new SimpleDateFormat("MMMM yyyy");
    private static SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    private static SimpleDateFormat dayNameFormatter = new SimpleDateFormat("EEEE");
    /**
     * Built once by getModifiedDate and then reused, so the locale of the first call fixes the
     * time pattern for all later calls.
     */
    private static SimpleDateFormat dateFormat = null;
    /**
     * An empty string marks the pattern as not yet computed, and getDateFormat fills it on its
     * first call.
     */
    private static String bestDayFormat = "";


    /**
     * The context argument is unused, so the default locale decides both parts of the result.
     */
    public static String createDate(Context context, long time) {

        return getModifiedDate(Locale.getDefault(), time);
    }

    public static String formatMonthYearFromTimestamp(long ts) {
        return monthYearFormatter.format(new Date(ts));
    }

    public static String getDateFormat(Locale locale) {

        if (!bestDayFormat.equals(""))
            return bestDayFormat;
        bestDayFormat = DateFormat.getBestDateTimePattern(locale, "hh:mm a");

        return bestDayFormat;
    }

    public static String getFormattedNow() {
        return serverFormatter.format(System.currentTimeMillis());
    }

    /**
     * Returns 0 when the string does not match "yyyy-MM-dd HH:mm:ss", because the parse error is
     * only printed.
     */
    public static long getMillisFromGraphDate(String hours) {
        long result = 0;
        try {
            result = toCalendar(hours).getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getModifiedDate(Locale locale, long time) {

        if (dateFormat == null)
            dateFormat = new SimpleDateFormat(getDateFormat(locale));

        Date date = new Date();
        date.setTime(time);

        java.text.DateFormat shortDateFormat;
        String dateString = "";

        // The date part comes from a fresh short format for the given locale on each call, and
        // only the time part is cached.
        shortDateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, locale);
        dateString = shortDateFormat.format(date);

        return dateString + " " + dateFormat.format(new Date(time));
    }

    public static String getServerDate(long ts) {
        return serverFormatter.format(new Date(ts));
    }

    public static String minuteToTime(int time) {
        // For example, 125 minutes gives hours 2 and minutes 5, which the format renders as "2h
        // 05'".
        int hours = time / 60; //since both are ints, you get an int
        int minutes = time % 60;

        return String.format("%dh %02d'", hours, minutes);
    }

    public static Calendar toCalendar(String iso8601string)
            throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(iso8601.parse(iso8601string));
        return calendar;
    }
}
