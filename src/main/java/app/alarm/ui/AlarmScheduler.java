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

/**
 * Schedules alarm broadcasts to MyReceiver. Each PendingIntent takes the current alarmIndex as its
 * request code, and the index is stored in prefs so cancelAllAlarms can cancel every code from 0
 * up to it.
 */
public class AlarmScheduler {
    public static final String TAG = "a";
    public Context context;
    public int alarmIndex;
    public SharedPreferences prefs;

    /**
     * i is the first request code to use; later alarms continue from wherever scheduleAlarm leaves
     * it.
     */
    public AlarmScheduler(Context context, SharedPreferences sharedPreferences, int i) {
        this.alarmIndex = 0;
        this.context = context;
        this.prefs = sharedPreferences;
        this.alarmIndex = i;
    }

    /**
     * Cancels request codes 0 to the stored index minus 1. With no stored index the default 0
     * cancels nothing. A code only matches again if its action and target class equal the ones
     * used when scheduling.
     */
    public void cancelAllAlarms() {
        int clockIndex = this.prefs.getInt("com.spark.imist.aroma.diffuser.wake.alarm.CLOCK_INDEX_SPF", 0);
        for (int i = 0; i < clockIndex; i++) {
            Intent intent = new Intent(this.context, MyReceiver.class);
            // must match the broadcast intents created in scheduleAlarm
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            ((AlarmManager) this.context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(this.context, i, intent, 0));
        }
    }

    /**
     * Disabled alarms return before anything is scheduled or saved. When z is true, the repeating
     * branches skip today's slot and use the next period. Every time is today's date at the
     * alarm's hour and minute, with seconds set to 2; milliseconds stay from the current clock.
     * Alarm type 0 is RTC_WAKEUP, wall-clock time that wakes the device. setExact is used from
     * KitKat on, because plain set may be deferred by the system there.
     */
    public void scheduleAlarm(WakeBean alarm, boolean z) {
        Log.e(TAG, "createAlarm 创建闹钟:" + alarm.toString());
        if (!alarm.isStateOn) {
            return;
        }
        int repeatData = alarm.repeatData;
        int alarmHour = alarm.hour;
        int alarmMinute = alarm.minute;
        Log.i(TAG, "alarmHour:" + alarmHour + "  alarmMinute:" + alarmMinute + "  repeatData:" + repeatData);
        Calendar instance = Calendar.getInstance();
        // One-shot alarm.
        if (repeatData == 0) {
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", (String) null);
            intent.putExtra("MyReceiver.ALERT", alert);
            intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
            intent.putExtra("clockIndex", this.alarmIndex);
            // 268435456 is FLAG_CANCEL_CURRENT, so an earlier broadcast under this request code is
            // replaced, extras included. The other branches pass 0, which keeps an existing
            // PendingIntent and its old extras.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 268435456);
            Calendar targetCalendar = Calendar.getInstance();
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
            targetCalendar.set(targetCalendar.get(1), targetCalendar.get(2), targetCalendar.get(5), alarmHour, alarmMinute, 2);
            long targetTime = targetCalendar.getTimeInMillis();
            long systimeMillis = instance.getTimeInMillis();
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
            // For example, at 08:30 with an alarm set for 07:15, today's 07:15:02 has passed, so
            // it fires tomorrow at 07:15:02, 86,400,000 ms later.
            if (systimeMillis >= targetTime) {
                //已经过了闹钟响的时间了，就要设置第二天的闹钟了
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(0, targetCalendar.getTimeInMillis() + 86400000L, broadcast);
                } else {
                    alarmManager.set(0, targetCalendar.getTimeInMillis() + 86400000L, broadcast);
                }
            } else {
                //设置为今天

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(0, targetCalendar.getTimeInMillis(), broadcast);
                    Log.e(TAG, "设置闹钟提醒事件！");
                } else {
                    Log.e(TAG, "设置闹钟提醒事件！");

                    alarmManager.set(0, targetCalendar.getTimeInMillis(), broadcast);
                }
            }
            // Each broadcast uses up one request code.
            this.alarmIndex = this.alarmIndex + 1;
        } else if (repeatData == 1) {
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", (String) null);
            intent.putExtra("MyReceiver.ALERT", alert);
            intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
            intent.putExtra("clockIndex", this.alarmIndex);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.set(targetCalendar.get(1), targetCalendar.get(2), targetCalendar.get(5), alarmHour, alarmMinute, 2);
            long targetTime = targetCalendar.getTimeInMillis();
            long systimeMillis = instance.getTimeInMillis();
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
            // Daily alarm: a time still ahead today is used only when z is false; otherwise the
            // same time tomorrow is used.
            if (systimeMillis < targetTime && !z) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(0, targetCalendar.getTimeInMillis(), broadcast);
                } else {
                    alarmManager.set(0, targetCalendar.getTimeInMillis(), broadcast);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(0, targetCalendar.getTimeInMillis() + 86400000L, broadcast);
            } else {
                alarmManager.set(0, targetCalendar.getTimeInMillis() + 86400000L, broadcast);
            }
            Log.i(TAG, "cur:" + instance.getTime().toString());
            Log.i(TAG, "tar:" + targetCalendar.getTime().toString());
            this.alarmIndex = this.alarmIndex + 1;
        } else if (repeatData == 2) {
            //星期重复
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            // Calendar field 7 is DAY_OF_WEEK, Sunday 1 through Saturday 7.
            int i = instance.get(7);
            for (int i2 = 0; i2 < 7; i2++) {
                if (((repeatData >> i2) & 1) == 1) {
                    AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
                    // Bit i2 is matched to calendar day i2 + 2, and i3 is the number of days from
                    // today, wrapped into the week. On Thursday (5), bit 0 gives 2 - 5 = -3, then
                    // +7 = 4 days ahead.
                    int i3 = (i2 + 2) - i;
                    if (i3 < 0) {
                        i3 += 7;
                    }
                    Intent intent = new Intent(this.context, MyReceiver.class);
                    intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
                    intent.putExtra("MyReceiver.EVENT_NAME", (String) null);
                    intent.putExtra("MyReceiver.ALERT", alert);
                    intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
                    intent.putExtra("clockIndex", this.alarmIndex);
                    PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
                    Calendar instance2 = Calendar.getInstance();
                    instance2.set(instance2.get(1), instance2.get(2), instance2.get(5), alarmHour, alarmMinute, 2);
                    long timeInMillis = instance2.getTimeInMillis();
                    long systimeMillis = instance.getTimeInMillis();
                    // A match for today whose time has passed, or z, moves a full week ahead
                    // (604,800,000 ms).
                    if ((i3 == 0 && systimeMillis >= timeInMillis) || z) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmManager.setExact(0, instance2.getTimeInMillis() + 604800000L, broadcast);
                        } else {
                            alarmManager.set(0, instance2.getTimeInMillis() + 604800000L, broadcast);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The int product cannot overflow here: at most 6 days is 518,400,000 ms,
                        // under Integer.MAX_VALUE.
                        alarmManager.setExact(0, instance2.getTimeInMillis() + ((long) (86400000 * i3)), broadcast);
                    } else {
                        alarmManager.set(0, instance2.getTimeInMillis() + ((long) (86400000 * i3)), broadcast);
                    }
                }
                // Runs on every pass, whether the bit is set or not, so this branch uses seven
                // request codes.
                this.alarmIndex = this.alarmIndex + 1;
            }
        } else if (repeatData == 3) {
            // 1,209,600,000 ms is 14 days; the other offsets add i4 days plus one week.
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            int i4 = instance.get(7);
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", (String) null);
            intent.putExtra("MyReceiver.ALERT", alert);
            intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
            intent.putExtra("clockIndex", this.alarmIndex);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
            Calendar instance2 = Calendar.getInstance();
            instance2.set(instance2.get(1), instance2.get(2), instance2.get(5), alarmHour, alarmMinute, 2);
            long timeInMillis = instance2.getTimeInMillis();
            long systimeMillis = instance.getTimeInMillis();
            if ((i4 == 0 && systimeMillis >= timeInMillis) || z) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (repeatData == 2) {
                        alarmManager.setExact(0, instance2.getTimeInMillis() + 604800000L, broadcast);
                    } else {
                        alarmManager.setExact(0, instance2.getTimeInMillis() + 1209600000L, broadcast);
                    }
                } else if (repeatData == 2) {
                    alarmManager.set(0, instance2.getTimeInMillis() + 604800000L, broadcast);
                } else {
                    alarmManager.set(0, instance2.getTimeInMillis() + 1209600000L, broadcast);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (repeatData == 2) {
                    alarmManager.setExact(0, instance2.getTimeInMillis() + ((long) (i4 * 86400000)), broadcast);
                } else {
                    alarmManager.setExact(0, instance2.getTimeInMillis() + ((long) (i4 * 86400000)) + 604800000L, broadcast);
                }
            } else if (repeatData == 2) {
                alarmManager.set(0, instance2.getTimeInMillis() + ((long) (i4 * 86400000)), broadcast);
            } else {
                alarmManager.set(0, instance2.getTimeInMillis() + ((long) (i4 * 86400000)) + 604800000L, broadcast);
            }
            this.alarmIndex = this.alarmIndex + 1;
        } else if (repeatData == 4) {
            //设置月重复闹钟
            int alert = alarm.alert;
            long eventTime = alarm.eventTime;
            // Calendar field 5 is DAY_OF_MONTH; until and i7 both hold today's day of month.
            int until = instance.get(5);
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
            Intent intent = new Intent(this.context, MyReceiver.class);
            intent.setAction("com.spark.reac.timatrix.main.START_NOTIFICATION");
            intent.putExtra("MyReceiver.EVENT_NAME", (String) null);
            intent.putExtra("MyReceiver.ALERT", alert);
            intent.putExtra("MyReceiver.EVENT_TIME", eventTime);
            intent.putExtra("clockIndex", this.alarmIndex);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.alarmIndex, intent, 0);
            Calendar instance2 = Calendar.getInstance();
            instance2.set(instance2.get(1), instance2.get(2), instance2.get(5), alarmHour, alarmMinute, 2);
            long timeInMillis = instance2.getTimeInMillis();
            long systimeMillis = instance.getTimeInMillis();
            int i7 = instance2.get(5);
            if ((until == 1 && systimeMillis >= timeInMillis) || z) {
                // getDaysInMonth is given a 1-based month, since Calendar.MONTH counts from 0.
                // With z set on the 12th of a 30-day month, the offset is (30 - 12) + 12 = 30
                // days.
                int i8 = TimeFormat.DateListHelper.getDaysInMonth(instance.get(1), instance.get(2) + 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(0, instance2.getTimeInMillis() + (((i8 - until) + i7) * 86400000L), broadcast);
                } else {
                    alarmManager.set(0, instance2.getTimeInMillis() + (((i8 - until) + i7) * 86400000L), broadcast);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(0, instance2.getTimeInMillis() + ((long) ((until - i7) * 86400000)), broadcast);
            } else {
                alarmManager.set(0, instance2.getTimeInMillis() + ((long) ((until - i7) * 86400000)), broadcast);
            }
            this.alarmIndex = this.alarmIndex + 1;
        }
        // Saved even when no branch matched, so the stored value is always the next unused request
        // code for cancelAllAlarms.
        this.prefs.edit().putInt("com.spark.imist.aroma.diffuser.wake.alarm.CLOCK_INDEX_SPF", this.alarmIndex).apply();
    }
}
