/*
 * Pairs a BleClock through the app's own screens, then works the clock's pages: alarms for three
 * users, events, an auto-brightness window, and the phone reminder that a saved event schedules.
 * devicePage() does the pairing and opens BLEDeviceActivity. The tests then open a tab or screen
 * from it, turn wheel pickers with drag(), pick options with choose(), save, and compare the
 * frames the clock received, as hex, with exact byte strings. alarmWrite() and eventWrite() wait
 * for a write of known length and return its last frames, and taken() waits for the write's
 * loading dialog to close before the next tap.
 */
package com.spark.reac.timatrix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.reac.timatrix.LoadingActivity;
import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.add_device.NearbyBLEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.ble.util.PrefsStore;
import app.loading.LoadingDialog;
import ble.bean2.BleDevice;
import hosts.AppRun;
import hosts.BleClock;

@RunWith(RobolectricTestRunner.class)
public class BleClockPagesTest {

    /**
     * Set in devicePage(), which every test calls first; the helpers read it for counts and
     * frames.
     */
    private BleClock clock;

    /** The user pairs the clock as the app leads (main screen's add, scan, Pair, settings' save), then opens its page from the main screen's BLE row. */
    private BLEDeviceActivity devicePage() {
        AppRun.install();
        // the phone plays the app's ringtone previews (an hour each)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The only advertising clock, so the scan list's first row is always this one.
        clock = new BleClock("CK101-7A", "C4:00:00:00:7A:01", -48);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AppRun.run(1500);
        // next(type) skips any prompt the app opened before MainActivity.
        MainActivity main = (MainActivity) next(MainActivity.class);
        main.findViewById(R.id.add_device_bt).performClick();
        NearbyBLEActivity nearby = (NearbyBLEActivity) next(NearbyBLEActivity.class);
        assertTrue(AppRun.await(() -> !Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 3000));
        clock.advertise();
        AppRun.run(500);
        RecyclerView list = nearby.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.pair_bt).performClick();
        // Peeking waits for the settings screen without taking it, so next() below still finds it.
        assertTrue(AppRun.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        BLEDeviceSettingActivity setting = (BLEDeviceSettingActivity) next(BLEDeviceSettingActivity.class);
        // the clock is told the time on connect (0x31) before the user saves: a clock saved sooner also gets the stored-clock replay
        assertTrue(AppRun.await(() -> clock.count(0x31) > 0, 5000));
        setting.findViewById(R.id.save_bt).performClick();
        // Save's 0x32 write is awaited and then taken(), so no loading dialog is left open when
        // the main screen comes back.
        assertTrue(AppRun.await(() -> clock.count(0x32) > 0, 8000));
        taken();
        AppRun.comeBack(main);
        RecyclerView bleRows = main.findViewById(R.id.ble_recyclerview);
        // 500 ms lets the main list lay out its row before the first row is tapped to open this
        // clock's page.
        AppRun.run(500);
        bleRows.getChildAt(0).performClick();
        BLEDeviceActivity page = (BLEDeviceActivity) next(BLEDeviceActivity.class);
        return page;
    }

    /** The next started activity of the given type, skipping others the app opened meanwhile (prompts). */
    private static Activity next(Class<?> type) {
        // Takes up to six started activities; an unwanted one is dropped, and when none is
        // pending, 500 ms of app time lets a delayed start happen. For example, MainActivity after
        // an AllowDailog is found on the second turn; after six turns the test fails, naming the
        // type.
        for (int i = 0; i < 6; i++) {
            Activity a = AppRun.next();
            if (type.isInstance(a)) return a;
            if (a == null) AppRun.run(500);
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** A user drags a wheel by whole items (positive = upwards, to later items), slowly, and lets go. */
    private static void drag(View picker, float items) {
        // The wheel's height is split into five rows, so one item is a fifth of it, and the finger
        // moves from the centre by items times that. On a 500 px wheel, items -4 moves the finger
        // 400 px down. The second MOVE repeats the end point a second later, so the finger is
        // still at release and the wheel does not fling; 500 ms then lets it settle.
        float h = picker.getHeight() / 5f, x = picker.getWidth() / 2f, y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - items * h, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - items * h, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - items * h, 0));
        AppRun.run(500);
    }

    /** Opens a sub-screen from a row of the alarm editor, taps an item there and goes back. */
    private static String choose(Activity editor, int row, int item) {
        editor.findViewById(row).performClick();
        Activity chooser = AppRun.next();
        // The chooser's texts are read before the tap, so callers can check which options it
        // lists.
        String texts = AppRun.texts(chooser);
        chooser.findViewById(item).performClick();
        chooser.onBackPressed();
        AppRun.result(editor, chooser);
        // the system pauses and destroys the finished screen
        android.app.Instrumentation system = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        system.callActivityOnPause(chooser);
        system.callActivityOnDestroy(chooser);
        return texts;
    }

    /** The frames of the clock's last alarm write (five 0x34), once it arrived. */
    private List<byte[]> alarmWrite(int before) {
        // Waits for at least five new 0x34 frames, then scans a copy of clock.frames so frames
        // that arrive meanwhile do not disturb the loop. With before = 10 it waits for 15 and
        // returns the last five 0x34 frames.
        assertTrue(AppRun.await(() -> clock.count(0x34) >= before + 5, 10000));
        List<byte[]> out = new ArrayList<>();
        for (byte[] frame : new ArrayList<>(clock.frames)) if ((frame[0] & 0xff) == 0x34) out.add(frame);
        return out.subList(out.size() - 5, out.size());
    }

    private static String hex(byte[] frame) {
        StringBuilder out = new StringBuilder();
        // Each byte is masked to 0 to 255 and printed as two lower-case hex digits with spaces
        // between: bytes 0x33, 1, 7 give "33 01 07".
        for (byte b : frame) out.append(String.format("%02x ", b & 0xff));
        return out.toString().trim();
    }

    @Test
    public void alarmsOfEachUserReachTheClock() {
        BLEDeviceActivity page = devicePage();
        // AppRun.tab returns the activity shown in BLEDeviceActivity's "tag1" tab.
        BLEDeviceAlarmActivity alarms = (BLEDeviceAlarmActivity) AppRun.tab(page, "tag1");
        int[] names = {R.id.tb_1_et, R.id.tb_2_et, R.id.tb_3_et};
        for (int u = 0; u < 3; u++) {
            // Every frame of user u's write starts 34, then the user number 01 to 03, then 05.
            String group = String.format("34 %02x 05", u + 1);
            // Tapping user u's name field selects that user; the fragment tagged with u later
            // holds this user's rows.
            alarms.findViewById(names[u]).performClick();
            AppRun.run(100);
            // add: the user's name first, then the editor
            alarms.findViewById(R.id.add_alarm_bt).performClick();
            Activity nameDialog = AppRun.next();
            ((EditText) nameDialog.findViewById(R.id.name_et)).setText("Sleeper " + u);
            nameDialog.findViewById(R.id.ok_bt).performClick();
            AppRun.result(alarms, nameDialog);
            BLEAlarmSettingActivity editor = (BLEAlarmSettingActivity) AppRun.next();
            drag(editor.hourPicker, -4);                       // "11" -> "7"
            drag(editor.apmPicker, -1);                        // PM -> AM
            assertEquals("7", editor.hourPicker.getSelectedItem().toString());
            // Clear all first, so only Monday and Wednesday end up set.
            editor.findViewById(R.id.clear_all_tv).performClick();
            editor.findViewById(R.id.mon_tv).performClick();
            editor.findViewById(R.id.wed_tv).performClick();
            // a new alarm shows what it sends: 2 mins, every 5 mins
            assertEquals("2 mins", ((TextView) editor.findViewById(R.id.period_tv)).getText().toString());
            assertEquals("5 mins", ((TextView) editor.findViewById(R.id.interval_tv)).getText().toString());
            choose(editor, R.id.rindtone_ll, R.id.tspt_ll);          // ringtone 3
            assertTrue(choose(editor, R.id.period_ll, R.id.mins_3_ll).contains("2 mins\n3 mins\n4 mins\n5 mins\n")); // 3 min
            assertTrue(choose(editor, R.id.interval_ll, R.id.mins_10_ll).contains("5 mins\n10 mins\n15 mins\n")); // interval index 1
            choose(editor, R.id.frequency_ll, R.id.times_12_ll);     // frequency index 2
            editor.volumeSeekBar.setProgress(editor.volumeSeekBar.getMax());
            int before = clock.count(0x34);
            editor.findViewById(R.id.save_bt).performClick();
            // slot 0 at 07:00, Mon+Wed+on, tone 0|010|0011, level 00|11|11|01 (volume 3, the bar's end); slots 1-4 empty
            List<byte[]> write = alarmWrite(before);
            assertEquals(group + " 00 07 00 51 23 3d", hex(write.get(0)));
            // Frame 1 is the empty slot 1, with one byte that rises by 10 per user (0x0c = 12,
            // 0x16 = 22, 0x20 = 32) and then 15.
            assertEquals(group + " 01 06 00 00 " + new String[] {"0c", "16", "20"}[u] + " 15", hex(write.get(1)));
            assertTrue(AppRun.await(editor::isFinishing, 3000));
            AppRun.result(alarms, editor);

            // edit: the alarm shows its own days; Tuesday on, minute 30
            androidx.fragment.app.Fragment tab = alarms.getSupportFragmentManager().findFragmentByTag("" + u);
            // The fragment's tag is the user index as a string, as set up by the alarms screen.
            RecyclerView rows = tab.getView().findViewById(R.id.recyclerView);
            AppRun.run(100);
            rows.getChildAt(0).performClick();
            editor = (BLEAlarmSettingActivity) AppRun.next();
            // Dragging 30 items sets minute 30, sent as 0x1e.
            drag(editor.minutePicker, 30);
            editor.findViewById(R.id.tues_tv).performClick();
            before = clock.count(0x34);
            editor.findViewById(R.id.save_bt).performClick();
            // Tuesday adds 0x20 to the day byte: 0x51 + 0x20 = 0x71.
            assertEquals(group + " 00 07 1e 71 23 3d", hex(alarmWrite(before).get(0)));
            assertTrue(AppRun.await(editor::isFinishing, 3000));
            AppRun.result(alarms, editor);

            // switch off: the slider slides, the clock gets the alarm disabled
            AppRun.run(100);
            before = clock.count(0x34);
            rows.getChildAt(0).findViewById(R.id.status_sw).performClick();
            // Switching off clears only the lowest bit of the day byte: 0x71 becomes 0x70, and the
            // rest is unchanged.
            assertEquals(group + " 00 07 1e 70 23 3d", hex(alarmWrite(before).get(0)));
            taken();

            // delete: the slot is empty again
            tab.getView().findViewById(R.id.edit_bt).performClick();
            AppRun.run(100);
            before = clock.count(0x34);
            // In edit mode each row shows a delete button; deleting rewrites slot 0 in the empty
            // form that frame 1 had at first (06 00 00 and the user's byte).
            rows.getChildAt(0).findViewById(R.id.delete_ib).performClick();
            assertEquals(group + " 00 06 00 00 " + new String[] {"0c", "16", "20"}[u] + " 15", hex(alarmWrite(before).get(0)));
            taken();
            tab.getView().findViewById(R.id.edit_bt).performClick();
        }
        // the names stay, on the screen and with the stored clock
        List<BleDevice> stored = (List<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", alarms);
        // Each user's alarm group keeps the name given in the name dialog, read back through the
        // alarms screen as the context.
        assertEquals("Sleeper 0", stored.get(0).getUserAlarm1().userName);
        assertEquals("Sleeper 1", stored.get(0).getUserAlarm2().userName);
        assertEquals("Sleeper 2", stored.get(0).getUserAlarm3().userName);
        assertEquals("Sleeper 2", ((EditText) alarms.findViewById(R.id.tb_3_et)).getText().toString());
    }

    /** The app has taken the end of its last write to the clock: the loading dialog that the write opened is closed, so the user can tap again. */
    private static void taken() {
        assertTrue(AppRun.await(() -> LoadingDialog.current == null, 10000));
    }

    /** The clock's last event write (n frames 0x35), once it arrived and the app took its end. */
    private List<String> eventWrite(int before, int n) {
        // Like alarmWrite() for 0x35, but it also waits for the loading dialog and returns hex
        // strings. n is the number of events on the clock after the write, and byte 1 of each
        // frame is that count: 1, then 2, then 1 in eventsReachTheClock.
        assertTrue(AppRun.await(() -> clock.count(0x35) >= before + n, 10000));
        taken();
        List<String> out = new ArrayList<>();
        for (byte[] frame : new ArrayList<>(clock.frames)) if ((frame[0] & 0xff) == 0x35) out.add(hex(frame));
        return out.subList(out.size() - n, out.size());
    }

    @Test
    public void eventsReachTheClock() {
        BLEDeviceActivity page = devicePage();
        page.findViewById(R.id.event_alarm_ib).performClick();
        BLEDeviceEventActivity events = (BLEDeviceEventActivity) AppRun.tab(page, "tag2");
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Year minus 2000 and month plus 1, because Calendar counts months from 0, each as two hex
        // digits, then the day.
        String today = String.format("%02x %02x %02x", now.get(java.util.Calendar.YEAR) - 2000, now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));

        // add "Dentist" at 12:05 AM, weekly, 1 h ahead
        BLEEventSettingActivity editor = newEvent(events, "Dentist");
        // Each drag moves by the difference from the current position, so the wheels end at hour
        // index 11 ("12"), AM and minute 5 whatever they showed first: 12:05 AM, sent as 00 05.
        drag(editor.hourPicker, 11 - editor.hourPicker.getSelectedPosition());
        drag(editor.amPmPicker, -editor.amPmPicker.getSelectedPosition());
        drag(editor.minutePicker, 5 - editor.minutePicker.getSelectedPosition());
        choose(editor, R.id.repeat_ll, R.id.weekly_ll);
        choose(editor, R.id.alert_ll, R.id.hour_1_ll);
        int before = clock.count(0x35);
        editor.findViewById(R.id.save_bt).performClick();
        // The last two bytes are 02 03 for weekly and 1 h ahead, where the Gym edit below, with
        // never and none, has 00 00.
        assertEquals("[35 01 00 01 " + today + " 00 05 02 03]", eventWrite(before, 1).toString());
        assertTrue(AppRun.await(editor::isFinishing, 5000));
        AppRun.result(events, editor);

        // add "Gym" (now, never, none)
        events.findViewById(R.id.add_event_bt).performClick();
        editor = (BLEEventSettingActivity) AppRun.next();
        // Unlike newEvent(), the date and time pickers stay closed, so Gym keeps the editor's
        // default time.
        Activity nameDialog = AppRun.next();
        ((EditText) nameDialog.findViewById(R.id.name_et)).setText("Gym");
        nameDialog.findViewById(R.id.ok_bt).performClick();
        AppRun.result(editor, nameDialog);
        before = clock.count(0x35);
        editor.findViewById(R.id.save_bt).performClick();
        List<String> write = eventWrite(before, 2);
        // Two frames, one per event, with byte 2 as the index 00 and 01; Dentist's frame still
        // carries 00 05.
        assertTrue(write.get(0).startsWith("35 02 00 01 " + today + " 00 05"));
        assertTrue(write.get(1).startsWith("35 02 01 01 " + today));
        assertTrue(AppRun.await(editor::isFinishing, 5000));
        AppRun.result(events, editor);

        // delete "Dentist": the clock keeps "Gym" alone
        RecyclerView rows = events.findViewById(R.id.recyclerView);
        AppRun.run(100);
        events.findViewById(R.id.edit_bt).performClick();
        before = clock.count(0x35);
        // The first row is Dentist; after deleting it the clock gets one frame, with Gym now at
        // index 00.
        rows.getChildAt(0).findViewById(R.id.delete_ib).performClick();
        assertTrue(eventWrite(before, 1).get(0).startsWith("35 01 00 01 " + today));
        events.findViewById(R.id.edit_bt).performClick();

        // edit the event chosen ("Gym"): 12:05 AM
        AppRun.run(100);
        rows.getChildAt(0).performClick();
        editor = (BLEEventSettingActivity) AppRun.next();
        assertEquals("Gym", ((android.widget.TextView) editor.findViewById(R.id.event_name_tv)).getText().toString());
        editor.findViewById(R.id.date_time_ll).performClick();
        AppRun.run(100);
        drag(editor.hourPicker, 11 - editor.hourPicker.getSelectedPosition());
        drag(editor.amPmPicker, -editor.amPmPicker.getSelectedPosition());
        drag(editor.minutePicker, 5 - editor.minutePicker.getSelectedPosition());
        before = clock.count(0x35);
        editor.findViewById(R.id.save_bt).performClick();
        // 00 00 at the end: repeat never and alert none, as Gym was added.
        assertEquals("[35 01 00 01 " + today + " 00 05 00 00]", eventWrite(before, 1).toString());
        assertTrue(AppRun.await(editor::isFinishing, 5000));
        AppRun.result(events, editor);

        // switch it off
        AppRun.run(100);
        before = clock.count(0x35);
        rows.getChildAt(0).findViewById(R.id.status_sw).performClick();
        // Switching off turns byte 3 from 01 to 00; the rest of the frame is unchanged.
        assertEquals("[35 01 00 00 " + today + " 00 05 00 00]", eventWrite(before, 1).toString());
    }

    @Test
    public void newEventForTomorrowSavedAgainReachesTheClockOnce() {
        BLEDeviceActivity page = devicePage();
        page.findViewById(R.id.event_alarm_ib).performClick();
        BLEDeviceEventActivity events = (BLEDeviceEventActivity) AppRun.tab(page, "tag2");
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        String day = String.format("%02x %02x %02x", tomorrow.get(java.util.Calendar.YEAR) - 2000, tomorrow.get(java.util.Calendar.MONTH) + 1, tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
        BLEEventSettingActivity editor = newEvent(events, "Dentist");
        drag(editor.dayPicker, 1);                             // tomorrow, on the weekday list
        int before = clock.count(0x35);
        editor.findViewById(R.id.save_bt).performClick();
        // the first write arrives; the user cancels the wait and saves again
        assertTrue(AppRun.await(() -> clock.count(0x35) > before, 10000));
        // Cancelling closes the dialog before the app has taken the end of the first write; the
        // second save must not add a second event, so both frames carry count 01 and tomorrow's
        // date.
        LoadingDialog.current.cancel();
        editor.findViewById(R.id.save_bt).performClick();
        for (String frame : eventWrite(before, 2)) assertTrue(frame, frame.startsWith("35 01 00 01 " + day));
    }

    /** The user picks a time in the TimeDailog that a row opens (24-hour wheels), and confirms it. */
    private static void pickTime(Activity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        com.spark.reac.timatrix.dailog.TimeDailog dialog = (com.spark.reac.timatrix.dailog.TimeDailog) AppRun.next();
        // As in eventsReachTheClock, dragging by the difference leaves each 24-hour wheel at the
        // given hour and minute.
        drag(dialog.hourPicker, hour - dialog.hourPicker.getSelectedPosition());
        drag(dialog.minutePicker, minute - dialog.minutePicker.getSelectedPosition());
        dialog.findViewById(R.id.ok_bt).performClick();
        AppRun.result(screen, dialog);
    }

    @Test
    public void autoBrightnessWindowReachesTheClock() {
        BLEDeviceActivity page = devicePage();
        page.findViewById(R.id.setting_ib).performClick();
        BLEDeviceSettingActivity setting = (BLEDeviceSettingActivity) AppRun.next();
        // the 24-hour switch slides to on and the screen takes it
        setting.hour24Switch.performClick();
        AppRun.run(1000);
        assertTrue(setting.hour24Switch.isChecked());
        assertTrue(setting.deviceBean.is24Hour);

        // set a window 07:30-22:00 at level 2 of the wheel (sent as 2): the clock's 0x91 closes the screen
        setting.findViewById(R.id.add_tv).performClick();
        SetAutoBrightnessActivity window = (SetAutoBrightnessActivity) AppRun.next();
        pickTime(window, R.id.start_time_ll, 7, 30);
        pickTime(window, R.id.end_time_ll, 22, 0);
        // The window's times in the frame: 07 1e is 07:30 (0x1e = 30) and 16 00 is 22:00 (0x16 =
        // 22), followed by the level.
        window.brightnessSeekBar.setProgress(1);
        int before = clock.count(0x33);
        window.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(window::isFinishing, 5000));
        assertEquals("33 01 07 1e 16 00 02", hex(clock.last(0x33)));
        // Exactly one 0x33 write for this save.
        assertEquals(before + 1, clock.count(0x33));
        AppRun.result(setting, window);
        assertEquals(View.VISIBLE, setting.autoBrightnessLayout.getVisibility());
        assertTrue(setting.autoBrightnessTv.getText().toString().startsWith("07:30-22:00"));
        // its switch slides to off and the screen takes it
        setting.autoBrightnessSwitch.performClick();
        AppRun.run(1000);
        assertFalse(setting.deviceBean.autoBrightnessStatus);

        // delete it (confirmed): the clock gets the window off, the row goes
        setting.findViewById(R.id.edit_auto_brightness_ib).performClick();
        window = (SetAutoBrightnessActivity) AppRun.next();
        window.findViewById(R.id.delete_bt).performClick();
        Activity confirm = AppRun.next();
        // As with LogoutDailog's type 4 in DialogsTest, the no button confirms the delete here.
        confirm.findViewById(R.id.no_bt).performClick();
        AppRun.result(window, confirm);
        assertTrue(AppRun.await(window::isFinishing, 5000));
        // The off write zeroes the window and ends with 01.
        assertEquals("33 00 00 00 00 00 01", hex(clock.last(0x33)));
        AppRun.result(setting, window);
        assertEquals(View.GONE, setting.autoBrightnessLayout.getVisibility());
        List<BleDevice> stored = (List<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", setting);
        assertEquals(3, stored.get(0).brightness);
    }

    /** An event saved on the clock arms a phone reminder; at its time the reminder shows the event and the next is armed. */
    @Test
    public void eventSavedOnTheClockSchedulesAPhoneReminder() {
        BLEDeviceActivity page = devicePage();
        page.findViewById(R.id.event_alarm_ib).performClick();
        BLEDeviceEventActivity events = (BLEDeviceEventActivity) AppRun.tab(page, "tag2");
        BLEEventSettingActivity editor = newEvent(events, "Dentist");
        drag(editor.yearPicker, 1);                            // the same day next year, once
        editor.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(editor::isFinishing, 8000));
        AppRun.result(events, editor);

        android.content.Context context = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAlarmManager alarms = Shadows.shadowOf((android.app.AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE));
        // Exactly one alarm is scheduled for the event saved above.
        assertTrue(AppRun.await(() -> alarms.getScheduledAlarms().size() == 1, 3000));
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm reminder = alarms.getScheduledAlarms().get(0);
        List<BleDevice> stored = (List<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", events);
        // The reminder fires at the stored event time with seconds set to 2; both sides are cut to
        // whole seconds, so milliseconds do not count.
        java.util.Calendar time = java.util.Calendar.getInstance();
        time.setTimeInMillis(stored.get(0).events.get(0).time);
        time.set(java.util.Calendar.SECOND, 2);
        assertEquals(time.getTimeInMillis() / 1000, reminder.triggerAtTime / 1000);
        assertEquals("Dentist", Shadows.shadowOf(reminder.operation).getSavedIntent().getStringExtra("MyReceiver.EVENT_NAME"));

        // Firing runs the receiver, and AppRun.run(0) lets its queued work post notification 67;
        // afterwards exactly one alarm is scheduled again.
        alarms.fireAlarm(reminder);
        AppRun.run(0);
        android.app.Notification shown = Shadows.shadowOf((android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(67);
        assertEquals("Dentist", shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("At now", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertTrue(AppRun.await(() -> alarms.getScheduledAlarms().size() == 1, 3000));
    }

    /** Add on the events page: the editor opens with the name dialog, the name is entered, and the date and time pickers are opened. */
    static BLEEventSettingActivity newEvent(BLEDeviceEventActivity events, String name) {
        events.findViewById(R.id.add_event_bt).performClick();
        BLEEventSettingActivity editor = (BLEEventSettingActivity) AppRun.next();
        // The name dialog opens on top of the editor, so the editor is taken first.
        Activity nameDialog = AppRun.next();
        ((EditText) nameDialog.findViewById(R.id.name_et)).setText(name);
        nameDialog.findViewById(R.id.ok_bt).performClick();
        AppRun.result(editor, nameDialog);
        // Opens the date and time wheels so callers can drag them.
        editor.findViewById(R.id.date_time_ll).performClick();
        AppRun.run(100);
        return editor;
    }
}
