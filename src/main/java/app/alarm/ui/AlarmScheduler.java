/*
 * Arms AlarmManager broadcasts to MyReceiver for WakeBean alarms. Each armed PendingIntent takes
 * its request code from a counter that keeps growing across calls and is saved to
 * SharedPreferences after each enabled alarm. scheduleAlarm picks a branch by repeatData: 0 fires
 * once, 1 adds days, 2 works by day of week, 3 by 14-day steps, 4 by day of month, and 5 by years.
 * Each branch works out the next trigger time from the current clock, reminderTime and daysSince,
 * and sends the label, alert code, event time and request code as extras. cancelAllAlarms reads
 * the saved counter back and cancels every request code below it.
 */
package app.alarm.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.util.TimeFormat;

import com.spark.reac.timatrix.main.MyReceiver;

import java.util.Calendar;

public class AlarmScheduler {
    public static final String TAG = "a";
    public Context context;
    /**
     * Next request code to hand out, also sent as the clockIndex extra; each enabled alarm
     * advances it by one, except the weekly branch, which advances it by seven.
     */
    public int alarmIndex;
    /**
     * Stores the counter under the CLOCK_INDEX_SPF key, which cancelAllAlarms reads back.
     */
    public SharedPreferences prefs;

    /**
     * firstRequestCode is the first request code to use; later alarms continue from wherever
     * scheduleAlarm leaves it.
     */
    public AlarmScheduler(Context context, SharedPreferences sharedPreferences, int firstRequestCode) {
        this.context = context;
        this.prefs = sharedPreferences;
        this.alarmIndex = firstRequestCode;
    }

    /**
     * Cancels request codes 0 up to the saved counter minus one; with nothing saved the default 0
     * runs no loop. AlarmManager.cancel matches by Intent.filterEquals, which compares action and
     * component but not extras, so this bare intent matches the alarms scheduleAlarm set.
     */
    public void cancelAllAlarms() {
        int clockIndex = this.prefs.getInt("com.spark.imist.aroma.diffuser.wake.alarm.CLOCK_INDEX_SPF", 0);
        for (int i = 0; i < clockIndex; i++) {
            Intent intent = new Intent(this.context, MyReceiver.class);
            // must match the broadcast intents created in scheduleAlarm
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this.context, i, intent, 0));
        }
    }

    /**
     * Disabled alarms return before anything is scheduled or saved. When rescheduleNext is true, the
     * repeating branches skip today's slot and use the next period. Every time is today's date at the
     * alarm's hour and minute, with seconds set to 2; milliseconds stay from the current clock.
     * RTC_WAKEUP is wall-clock time that wakes the device. setExact is used from
     * KitKat on, because plain set may be deferred by the system there.
     */
    public void scheduleAlarm(WakeBean alarm, boolean rescheduleNext) {
        Log.e(TAG, "createAlarm 创建闹钟:" + alarm.toString());
        if (!alarm.isStateOn) {
            return;
        }
        // A local copy, so the reset to 0 below changes only this call's branch, not the bean.
        int repeatData = alarm.repeatData;
        int alarmHour = alarm.hour;
        int alarmMinute = alarm.minute;
        Log.i(TAG, "alarmHour:" + alarmHour + "  alarmMinute:" + alarmMinute + "  repeatData:" + repeatData);
        // Read once; every branch compares against this same instant.
        Calendar now = Calendar.getInstance();
        // A repeating event whose first reminder is still ahead is armed once for it: MyReceiver re-arms the repeats when it fires.
        if (repeatData != 0 && !rescheduleNext && reminderTime(alarm).getTimeInMillis() > now.getTimeInMillis()) {
            repeatData = 0;
        }
        if (repeatData == 0) {
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", alarm.label);
            intent.putExtra("MyReceiver.ALERT", alert);
            intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
            // The clockIndex extra equals the request code used just below.
            intent.putExtra("clockIndex", this.alarmIndex);
            // FLAG_CANCEL_CURRENT replaces an earlier broadcast under this request code, extras
            // included. The other branches pass 0, which keeps an existing
            // PendingIntent and its old extras.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Unlike the repeating branches, this target keeps the reminder's own date, hour,
            // minute and milliseconds, and only its seconds become 2. Example: a 10:00 event with
            // alert 2 gives 09:30:02.
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTimeInMillis(reminderTime(alarm).getTimeInMillis());
            targetCalendar.set(Calendar.SECOND, 2);
            long targetTime = targetCalendar.getTimeInMillis();
            long systimeMillis = now.getTimeInMillis();
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            // A one-time event whose reminder time has passed gets no reminder.
            if (systimeMillis >= targetTime) {
                alarmManager.cancel(broadcast);
            } else {
                //设置为今天

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis(), broadcast);
                    Log.e(TAG, "设置闹钟提醒事件！");
                } else {
                    Log.e(TAG, "设置闹钟提醒事件！");

                    alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis(), broadcast);
                }
            }
            // Advanced even when the reminder had passed and was cancelled, so that request code
            // is spent too.
            this.alarmIndex = this.alarmIndex + 1;
        } else if (repeatData == 1) {
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", alarm.label);
            intent.putExtra("MyReceiver.ALERT", alert);
            intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
            intent.putExtra("clockIndex", this.alarmIndex);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
            Calendar targetCalendar = Calendar.getInstance();
            // Example: at 08:00 with an alarm at 07:30, today's 07:30:02 has passed, so the alarm
            // is set one day later, at 07:30:02 tomorrow.
            targetCalendar.set(targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH), targetCalendar.get(Calendar.DAY_OF_MONTH), alarmHour, alarmMinute, 2);
            long targetTime = targetCalendar.getTimeInMillis();
            long systimeMillis = now.getTimeInMillis();
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            // Daily alarm: a time still ahead today is used only when rescheduleNext is false;
            // otherwise the same time tomorrow is used.
            if (systimeMillis < targetTime && !rescheduleNext) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis(), broadcast);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis(), broadcast);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 86400000L, broadcast);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 86400000L, broadcast);
            }
            Log.i(TAG, "cur:" + now.getTime().toString());
            Log.i(TAG, "tar:" + targetCalendar.getTime().toString());
            this.alarmIndex = this.alarmIndex + 1;
        } else if (repeatData == 2) {
            //星期重复
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            // DAY_OF_WEEK runs from Sunday 1 through Saturday 7.
            int today = now.get(Calendar.DAY_OF_WEEK);
            // Taken from the reminder time, so a one-day lead (alert 5) moves a Tuesday event to
            // Monday.
            int eventDay = reminderTime(alarm).get(Calendar.DAY_OF_WEEK);
            // (pass + 1) % 7 + 1 maps passes 0 to 6 onto days 2..7 and then 1, Monday to Sunday,
            // so exactly one pass matches eventDay. Example: Sunday (1) matches pass 6, since 7 %
            // 7 + 1 = 1.
            for (int pass = 0; pass < 7; pass++) {
                if ((pass + 1) % 7 + 1 == eventDay) {
                    AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                    // Each pass is calendar day pass + 2 (Sunday as 8), and daysAhead is the number of
                    // days from today, wrapped into the week. On Thursday (5), Monday gives 2 - 5 = -3,
                    // then +7 = 4 days ahead.
                    int daysAhead = ((pass + 2) - today) % 7;
                    if (daysAhead < 0) {
                        daysAhead += 7;
                    }
                    Intent intent = new Intent(this.context, MyReceiver.class);
                    intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
                    intent.putExtra("MyReceiver.EVENT_NAME", alarm.label);
                    intent.putExtra("MyReceiver.ALERT", alert);
                    intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
                    intent.putExtra("clockIndex", this.alarmIndex);
                    PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
                    Calendar targetCalendar = Calendar.getInstance();
                    targetCalendar.set(targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH), targetCalendar.get(Calendar.DAY_OF_MONTH), alarmHour, alarmMinute, 2);
                    long timeInMillis = targetCalendar.getTimeInMillis();
                    long systimeMillis = now.getTimeInMillis();
                    // A match for today whose time has passed, or rescheduleNext, moves a full week
                    // ahead (604,800,000 ms).
                    if ((daysAhead == 0 && systimeMillis >= timeInMillis) || rescheduleNext) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 604800000L, broadcast);
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 604800000L, broadcast);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // When daysAhead is 0 and the time is still ahead, this lands on today.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 86400000 * daysAhead, broadcast);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 86400000 * daysAhead, broadcast);
                    }
                }
                // Runs on all seven passes, not only the matching one. The alarm therefore uses
                // the counter as it stands at the matching pass (start + 0 for Monday, start + 6
                // for Sunday), and the call uses up seven codes.
                this.alarmIndex = this.alarmIndex + 1;
            }
        } else if (repeatData == 3) {
            // 1,209,600,000 ms is 14 days; the other offsets add daysAhead days, the days to the next two-weekly date.
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            // daysSince is negative while the reminder date is still ahead, and Java's % keeps the
            // sign; the outer % 14 brings both cases into 0..13. Example: 5 days since gives (14 -
            // 5) % 14 = 9, 3 days before gives (14 + 3) % 14 = 3, and 14 days since gives 0.
            int daysAhead = (14 - daysSince(reminderTime(alarm), now) % 14) % 14;
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", alarm.label);
            intent.putExtra("MyReceiver.ALERT", alert);
            intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
            intent.putExtra("clockIndex", this.alarmIndex);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.set(targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH), targetCalendar.get(Calendar.DAY_OF_MONTH), alarmHour, alarmMinute, 2);
            long timeInMillis = targetCalendar.getTimeInMillis();
            long systimeMillis = now.getTimeInMillis();
            // With rescheduleNext and daysAhead above 0, the 14 days are still counted from
            // today's date, not from the next two-weekly date.
            if ((daysAhead == 0 && systimeMillis >= timeInMillis) || rescheduleNext) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (repeatData == 2) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 604800000L, broadcast);
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 1209600000L, broadcast);
                    }
                } else if (repeatData == 2) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 604800000L, broadcast);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + 1209600000L, broadcast);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (repeatData == 2) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + daysAhead * 86400000, broadcast);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + daysAhead * 86400000, broadcast);
                }
            } else if (repeatData == 2) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + daysAhead * 86400000, broadcast);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + daysAhead * 86400000, broadcast);
            }
            this.alarmIndex = this.alarmIndex + 1;
        } else if (repeatData == 4) {
            //设置月重复闹钟
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            // today holds today's day of month, eventDay the event's.
            int today = now.get(Calendar.DAY_OF_MONTH);
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", alarm.label);
            intent.putExtra("MyReceiver.ALERT", alert);
            intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
            intent.putExtra("clockIndex", this.alarmIndex);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.set(targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH), targetCalendar.get(Calendar.DAY_OF_MONTH), alarmHour, alarmMinute, 2);
            long timeInMillis = targetCalendar.getTimeInMillis();
            long systimeMillis = now.getTimeInMillis();
            // The reminder's day of month, so a lead can move it to the day before the event.
            int eventDay = reminderTime(alarm).get(Calendar.DAY_OF_MONTH);
            // Example: on the 20th of a 31-day month with eventDay 5, the next month is used: (31
            // - 20) + 5 = 16 days ahead.
            if (eventDay < today || (eventDay == today && systimeMillis >= timeInMillis) || rescheduleNext) {
                // getDaysInMonth is given a 1-based month, since Calendar.MONTH counts from 0.
                // With rescheduleNext set on the 12th of a 30-day month, the offset is
                // (30 - 12) + 12 = 30 days.
                int daysInMonth = TimeFormat.DateListHelper.getDaysInMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + (((daysInMonth - today) + eventDay) * 86400000L), broadcast);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + (((daysInMonth - today) + eventDay) * 86400000L), broadcast);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Example: on the 5th with eventDay 20 this is 15 days ahead; eventDay equal to
                // today with the time still ahead gives 0, which is today.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + (eventDay - today) * 86400000, broadcast);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis() + (eventDay - today) * 86400000, broadcast);
            }
            this.alarmIndex = this.alarmIndex + 1;
        } else if (repeatData == 5) {
            // yearly: the event's day and time in the first year where it is still ahead
            Calendar next = reminderTime(alarm);
            // Hour and minute here come from the reminder itself, not from alarm.hour and
            // alarm.minute; only the seconds are set, as in the other branches.
            next.set(Calendar.SECOND, 2);
            // Whole years are added until the time is after now; Calendar.add keeps the day of
            // month where it can, so a leap-day date is pinned to the last day of February in a
            // common year.
            while (next.getTimeInMillis() <= now.getTimeInMillis()) {
                next.add(Calendar.YEAR, 1);
            }
            // Skips one further year beyond the next occurrence found above.
            if (rescheduleNext) {
                next.add(Calendar.YEAR, 1);
            }
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", alarm.label);
            intent.putExtra("MyReceiver.ALERT", alarm.alert);
            intent.putExtra("MyReceiver.EVENT_TIME", alarm.eventTime);
            intent.putExtra("clockIndex", this.alarmIndex);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
            ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), broadcast);
            this.alarmIndex = this.alarmIndex + 1;
        }
        // Saved after every branch, so cancelAllAlarms, even on another scheduler instance, reads
        // the latest counter. A repeatData outside 0..5 arms nothing and saves the counter
        // unchanged.
        this.prefs.edit().putInt("com.spark.imist.aroma.diffuser.wake.alarm.CLOCK_INDEX_SPF", this.alarmIndex).apply();
    }

    /** The reminder's own time: the event's time less the lead of its alert (codes 0..7: none, 15 min, 30 min, 1 h, 2 h, 1 day, 2 days, 1 week). */
    public static Calendar reminderTime(WakeBean alarm) {
        long[] leads = {0L, 900000L, 1800000L, 3600000L, 7200000L, 86400000L, 172800000L, 604800000L};
        Calendar time = Calendar.getInstance();
        // Example: an event at 10:00 with alert 3 gives 09:00; alert 0, a negative code or 8 and
        // above subtract nothing.
        time.setTimeInMillis(alarm.eventTime - (alarm.alert > 0 && alarm.alert < leads.length ? leads[alarm.alert] : 0L));
        return time;
    }

    /** Whole calendar days from the date of first to the date of today. */
    public static int daysSince(Calendar first, Calendar today) {
        // Clones, because set below changes the calendar it is called on and the callers'
        // calendars must stay as they were.
        Calendar from = (Calendar) first.clone();
        Calendar to = (Calendar) today.clone();
        // This form of set leaves milliseconds untouched, so each copy keeps its own milliseconds.
        from.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        to.set(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Rounding absorbs the leftover milliseconds and a 23- or 25-hour day across a
        // daylight-saving change: 23 days that span a spring shift measure 22.96 and round to 23.
        // The result is negative when first falls after today.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
    }
}
