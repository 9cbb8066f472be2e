// The item lists of the event date pickers (months, days, years, day labels) and the event time text.
package app.util.date;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateListHelper {

    public static class Companion {

        /** The first year of the year picker; a picker position is the year minus this. */
        public static final int FIRST_YEAR = 2010;
        /**
         * getYears stops here and includes it, which gives 90 entries.
         */
        public static final int LAST_YEAR = 2099;

        /** The twelve short month names, indexed by Calendar.MONTH. */
        public static String[] getMonthNames(Context context) {
            // getShortMonths can give a thirteenth entry for calendars with thirteen months.
            // copyOf keeps only the first twelve.
            return Arrays.copyOf(new DateFormatSymbols(Locale.ENGLISH).getShortMonths(), 12);
        }

        /** "1" to the number of days of the month of the time. */
        public static String[] getDaysOfMonth(long millis) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millis);
            // The length is the month's day count in the default time zone: a time in February
            // 2024 gives "1" to "29".
            String[] days = new String[cal.getActualMaximum(Calendar.DAY_OF_MONTH)];
            for (int i = 0; i < days.length; i++) {
                days[i] = "" + (i + 1);
            }
            return days;
        }

        /** The years from 2010 on. */
        public static String[] getYears() {
            // Index 0 is "2010" and index 89 is "2099", so a year's index is that year minus
            // FIRST_YEAR.
            String[] years = new String[LAST_YEAR - FIRST_YEAR + 1];
            for (int i = 0; i < years.length; i++) {
                years[i] = "" + (FIRST_YEAR + i);
            }
            return years;
        }

        /** One "EEE d MMM" label per day, from daysBefore days before today to daysAfter days after it (excluded). */
        public static ArrayList<String> getDayLabels(int daysBefore, int daysAfter) {
            SimpleDateFormat format = new SimpleDateFormat("EEE d MMM", Locale.ENGLISH);
            ArrayList<String> labels = new ArrayList<>();
            // Labels follow getDayTimestamps one to one, so index i of both lists names the same
            // day. (1, 2) gives yesterday, today and tomorrow.
            for (long millis : getDayTimestamps(daysBefore, daysAfter)) {
                labels.add(format.format(new Date(millis)));
            }
            return labels;
        }

        /** The time now moved by each day offset of getDayLabels, one value per label. */
        public static ArrayList<Long> getDayTimestamps(int daysBefore, int daysAfter) {
            ArrayList<Long> timestamps = new ArrayList<>();
            for (int i = -daysBefore; i < daysAfter; i++) {
                // Each offset gets a fresh calendar at the current time of day. add rolls over
                // month and year ends.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, i);
                timestamps.add(cal.getTimeInMillis());
            }
            return timestamps;
        }

        /** The event time as the event screens show it, for example "5 Dec 2026    07:30 PM". */
        public static String formatEventTime(Context context, long millis, boolean is24) {
            // "aa" prints the same AM/PM marker as "a". The four spaces are part of the shown
            // text.
            String pattern = is24 ? "d MMM yyyy    HH:mm" : "d MMM yyyy    hh:mm aa";
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
        }
    }
}
