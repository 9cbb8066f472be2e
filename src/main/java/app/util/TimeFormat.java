// Time, date-name and input-validation helpers, plus the phone's last known coordinates.
package app.util;

import android.content.Context;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {

    public static class DateListHelper {

        /** The phone's last coordinates, written on each location fix and sent when a clock is bound. */
        public static double latitude;
        public static double longitude;

        /** "HH:mm" when is24, else "hh:mm AM" / "hh:mm PM". */
        public static String format(int hour24, int minute, boolean is24) {
            // The calendar keeps today's date and replaces only the hour and minute, which are all
            // the pattern prints.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hour24);
            cal.set(Calendar.MINUTE, minute);
            // Example: (19, 30, true) gives "19:30" and (19, 30, false) gives "07:30 PM".
            String pattern = is24 ? "HH:mm" : "hh:mm a";
            // Locale.ENGLISH keeps the AM/PM marker and the digits the same whatever the phone's
            // language.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(cal.getTime());
        }

        /** Six or more characters, none of them white space (the length is also checked by the callers). */
        public static boolean isValidPassword(String password) {
            // The regex must match the whole string: "abcdef" passes, while "abc def" fails on the
            // space and "abc12" fails on length.
            return password != null && password.matches("\\S{6,}");
        }

        public static boolean isValidEmail(String email) {
            // The whole string must match Android's email pattern. Null gives false.
            return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        /** The full English name of the month of the time, for example "December". */
        public static String getMonthName(Context context, long millis) {
            // The month is taken in the phone's default time zone.
            return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(new Date(millis));
        }

        /** The full English name of the weekday of the time, for example "Monday". */
        public static String getWeekdayName(Context context, long millis) {
            return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(millis));
        }

        /** The number of days of the month; month counts from 1 (January) to 12. */
        public static int getDaysInMonth(int year, int month) {
            Calendar cal = Calendar.getInstance();
            // clear drops the current time fields so that only the date set below counts.
            cal.clear();
            // Calendar months count from 0, hence the minus one: (2024, 2) sets February and gives
            // 29.
            cal.set(year, month - 1, 1);
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }
}
