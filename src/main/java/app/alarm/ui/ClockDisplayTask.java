package app.alarm.ui;

import android.text.format.DateFormat;
import android.view.View;

import app.util.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Redraws the clock header every second and reposts itself until its callbacks are removed from
 * the handler.
 */
public class ClockDisplayTask implements Runnable {
    public final TabbedHostActivity activity;

    public ClockDisplayTask(TabbedHostActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        Date date = new Date();
        SimpleDateFormat h;
        SimpleDateFormat m;
        SimpleDateFormat a;
        SimpleDateFormat d;
        new DateFormat();
        // The 24-hour setting is checked on every tick, so a change shows within a second. In
        // 24-hour mode the AM/PM marker is hidden.
        if (DateFormat.is24HourFormat(this.activity)) {
            // Locale.ENGLISH keeps digits and the AM/PM marker the same whatever the device
            // locale.
            h = new SimpleDateFormat("HH", Locale.ENGLISH);
            this.activity.amPmText.setVisibility(View.GONE);
        } else {
            h = new SimpleDateFormat("hh", Locale.ENGLISH);
            this.activity.amPmText.setVisibility(View.VISIBLE);
        }
        m = new SimpleDateFormat("mm", Locale.ENGLISH);
        a = new SimpleDateFormat("a", Locale.ENGLISH);
        d = new SimpleDateFormat("d", Locale.ENGLISH);
        this.activity.hourText.setText(h.format(date));
        this.activity.minuteText.setText(m.format(date));
        this.activity.amPmText.setText(a.format(date));
        String formatTime = TimeFormat.DateListHelper.getMonthName(this.activity, date.getTime()) + ", " + TimeFormat.DateListHelper.getWeekdayName(this.activity, date.getTime());
        // Day number without a leading zero, a space, then the month name, a comma and the weekday
        // name.
        String hintStr = new StringBuilder(d.format(date)).append(" ").append(formatTime).toString();
        this.activity.dateText.setText(hintStr);
        this.activity.handler.postDelayed(this, 1000L);
    }
}
