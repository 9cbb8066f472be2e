/*
 * Stores one clock with six events of different repeat codes in the app's preferences, delivers a
 * reminder broadcast to MyReceiver, then checks the notification it posts and the alarms it
 * schedules. The test polls the shadow alarm manager because the alarms can appear after the main
 * looper has been idled. Expected trigger times are rebuilt with at() and compared only to the
 * minute, so the clock moving between calls does not matter.
 */
package com.spark.reac.timatrix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ble.util.PrefsStore;
import ble.bean2.BleDevice;
import ble.bean2.EventBean;

@RunWith(RobolectricTestRunner.class)
public class EventReminderTest {

    /**
     * Builds an enabled event with alert code 0 at the given moment, keeping its time as epoch
     * milliseconds and the repeat code as passed.
     */
    private static EventBean event(String name, Calendar time, int repeat) {
        EventBean event = new EventBean();
        event.setEventName(name);
        event.setTime(time.getTimeInMillis());
        event.setRepeat(repeat);
        event.setAlert(0);
        event.setStatus(true);
        return event;
    }

    /**
     * Returns now plus one hour, moved by the given days, months and years, with seconds set to 2;
     * each call reads the clock afresh.
     */
    private static Calendar at(int days, int months, int years) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, 1);
        time.add(Calendar.DAY_OF_MONTH, days);
        time.add(Calendar.MONTH, months);
        time.add(Calendar.YEAR, years);
        time.set(Calendar.SECOND, 2);
        return time;
    }

    /** A reminder fires: MyReceiver shows it and re-arms every stored event on the day its repeat code gives. */
    @Test
    public void reminderShowsTheEventAndArmsEachRepeatOnItsDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BleDevice clock = new BleDevice();
        clock.macAddress = "C0:00:00:00:00:01";
        clock.events = new ArrayList<>();
        // Once lies two days ahead and keeps that day; Gone lies two days back with repeat 0, so
        // it gets no alarm and five of the six are expected.
        clock.events.add(event("Once", at(2, 0, 0), 0));
        clock.events.add(event("Gone", at(-2, 0, 0), 0));
        // Weekly started 20 days ago, so its next weekly day is -20 + 21 = +1 day; Biweekly's is
        // -20 + 28 = +8 days.
        clock.events.add(event("Weekly", at(-20, 0, 0), 2));
        clock.events.add(event("Biweekly", at(-20, 0, 0), 3));
        // Monthly is two months back plus one day and Yearly two years back plus one day, so both
        // next fall one day from now.
        clock.events.add(event("Monthly", at(1, -2, 0), 4));
        clock.events.add(event("Yearly", at(1, 0, -2), 5));
        ArrayList<BleDevice> devices = new ArrayList<>();
        devices.add(clock);
        // The device list is saved under the preference file and key that the receiver loads
        // stored events from.
        PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", devices, context);

        // the alarm of the first event fires, as AlarmManager would deliver it
        Intent fired = new Intent(context, MyReceiver.class).setAction("com.spark.reac.timatrix.main.START_NOTIFICATION")
                .putExtra("MyReceiver.EVENT_NAME", "Once").putExtra("MyReceiver.ALERT", 0)
                .putExtra("MyReceiver.EVENT_TIME", at(2, 0, 0).getTimeInMillis());
        // The broadcast reaches MyReceiver only when the main looper is idled on the next line.
        context.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();

        // The reminder is posted with notification id 67; for alert code 0 its text reads "At
        // now".
        Notification shown = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(67);
        assertEquals("Once", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("At now", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // This waits up to 250 × 20 ms, about five seconds, for five alarms; the further 100 ms
        // lets a sixth show up, so the count check stays exact.
        for (int i = 0; i < 250 && alarms.getScheduledAlarms().size() < 5; i++) Thread.sleep(20);
        Thread.sleep(100);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(5, scheduled.size());
        List<String> expected = new ArrayList<>();
        for (Calendar day : new Calendar[]{at(2, 0, 0), at(1, 0, 0), at(8, 0, 0), at(1, 0, 0), at(1, 0, 0)}) {
            expected.add(String.format("%tF %<tR", day));
        }
        List<String> names = new ArrayList<>();
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // Each alarm's event name is read back from the intent saved in its PendingIntent.
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            names.add(intent.getStringExtra("MyReceiver.EVENT_NAME"));
            times.add(String.format("%tF %<tR", alarm.getTriggerAtMs()));
        }
        for (int i = 0; i < 5; i++) {
            String name = new String[]{"Once", "Weekly", "Biweekly", "Monthly", "Yearly"}[i];
            assertTrue(names + " " + times, names.contains(name));
            // Times are looked up by event name, so the order in which the receiver scheduled the
            // alarms is not asserted.
            assertEquals(name, expected.get(i), times.get(names.indexOf(name)));
        }
    }
}
