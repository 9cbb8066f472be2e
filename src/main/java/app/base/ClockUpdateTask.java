/*
 * Redraws MainActivity's clock and triggers a weather refresh once the last one is more than an
 * hour old. Each run formats the current time into the hour, minute, AM/PM and date views. It then
 * reposts itself on activity.handler with a 1000 ms delay, so a single post keeps it running once
 * per second.
 */
package app.base;

import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;

import app.util.TimeFormat;

import com.spark.reac.timatrix.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClockUpdateTask implements Runnable {
    public final MainActivity activity;

    public ClockUpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Date date = new Date();
        // Both values are in milliseconds. locationRequested is reset after requestWeather is
        // called.
        if (date.getTime() - this.activity.lastWeatherTime > DateUtils.HOUR_IN_MILLIS) {
            this.activity.requestWeather();
            this.activity.locationRequested = false;
        }

        // The default is the 12-hour pattern hh. At 14:05 the hour view shows 02 and amPmView
        // shows PM. With the 24-hour setting it shows 14 and amPmView is hidden. Locale.ENGLISH
        // keeps the digits and the AM/PM marker fixed whatever the device language is.
        SimpleDateFormat hourFormat = new SimpleDateFormat("hh", Locale.ENGLISH);
        if (DateFormat.is24HourFormat(this.activity)) {
            hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
            this.activity.amPmView.setVisibility(View.GONE);
        } else {
            this.activity.amPmView.setVisibility(View.VISIBLE);
        }

        SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.ENGLISH);
        SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.ENGLISH);
        SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);

        this.activity.hourView.setText(hourFormat.format(date));
        this.activity.minuteView.setText(minuteFormat.format(date));
        this.activity.amPmView.setText(amPmFormat.format(date));
        // The day number comes first, then the month and weekday names from
        // TimeFormat.DateListHelper, giving the shape day month, weekday.
        String dateString = dayFormat.format(date) + " " + TimeFormat.DateListHelper.getMonthName(this.activity, date.getTime()) + ", " + TimeFormat.DateListHelper.getWeekdayName(this.activity, date.getTime());
        this.activity.dateView.setText(dateString);
        this.activity.handler.postDelayed(this, 1000);
    }
}
