/*
 * Drives the app's Wi-Fi clock screens end to end under Robolectric against the in-process Cloud,
 * which the @Before method seeds with two users and two clocks. Each step taps a real view.
 * AppRun.next() takes the screen or dialog that was started, AppRun.result() hands its result back
 * to the caller, and AppRun.await() polls until the cloud data or the UI reaches the awaited
 * state. Assertions read both the screens and the Cloud's device objects (slots, alarms, events,
 * autoBrightness), so every change is checked on both sides. The static helpers at the end hold
 * the shared moves: log in, open a clock, bind a list row, answer the name and time dialogs.
 */
package com.spark.reac.timatrix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.reac.timatrix.LoadingActivity;
import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.add_device.QRCodeActivity;
import com.spark.reac.timatrix.dailog.DeviceNameDailog;
import com.spark.reac.timatrix.dailog.ExceededLimitDailog;
import com.spark.reac.timatrix.dailog.LogoutDailog;
import com.spark.reac.timatrix.dailog.TimeDailog;
import com.spark.reac.timatrix.dailog.UserNameDailog;
import com.spark.reac.timatrix.login.LoginActivity;
import com.spark.reac.timatrix.view.wheelview.StringScrollPicker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import hosts.AppRun;
import hosts.Cloud;

/** The Wi-Fi clocks' jobs, each from the main screen's Wi-Fi page after a log-in, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WiFiDeviceTest {

    /**
     * Set afresh by cloud() before every test, so a test may change these devices freely.
     */
    Cloud.User ann;
    Cloud.Device kitchen;
    Cloud.Device hall;

    @Before
    public void cloud() throws Exception {
        // The Cloud is started and reset before seeding, and each test then logs in as the user
        // holding kitchen's slot 1.
        AppRun.install();
        Cloud.start();
        Cloud.reset();
        ann = Cloud.addUser("ann@example.com", "secret12", "Ann");
        Cloud.User bob = Cloud.addUser("bob@example.com", "secret34", "Bob");
        kitchen = Cloud.addDevice("TM000001", "AA:BB:CC:DD:EE:01");
        // Slot 1 held by the log-in user shows as Admin; the same user in hall's slot 2 shows as
        // User 2, as the list assertions below check.
        kitchen.slots.put(1, ann.id);
        kitchen.name = "Kitchen";
        hall = Cloud.addDevice("TM000002", "AA:BB:CC:DD:EE:02");
        hall.slots.put(1, bob.id);
        hall.slots.put(2, ann.id);
        hall.name = "Hall";
        // the ringtone screen plays a preview: media of any source plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Deleting the admin clock after confirming removes its row and empties its slots in the
     * cloud.
     */
    @Test
    public void deviceListAfterLogInAndDelete() {
        MainActivity main = logIn();
        assertEquals("Admin Kitchen TIMATRIX TM000001 Online", shown(main, 0));
        assertEquals("User 2 Hall TIMATRIX TM000002 Online", shown(main, 1));

        // Edit mode brings up each row's delete button.
        main.findViewById(R.id.wifi_edit_bt).performClick();
        row(main, R.id.wifi_recyclerview, 0).findViewById(R.id.delete_ib).performClick();
        LogoutDailog sure = (LogoutDailog) AppRun.next();
        sure.findViewById(R.id.yes_bt).performClick();
        AppRun.result(main, sure);
        assertTrue(AppRun.await(() -> list(main, R.id.wifi_recyclerview).getAdapter().getItemCount() == 1, 10000));
        // A further second of looper time lets the cloud's side of the delete settle before its
        // slots are read.
        AppRun.run(1000);
        assertTrue(kitchen.slots.isEmpty());
        assertEquals("User 2 Hall TIMATRIX TM000002 Online", shown(main, 0));
    }

    /** A third clock: the user scrolls the Wi-Fi page down to it. */
    @Test
    public void thirdClockOfTheList() {
        // Added before log-in, so the list loads three rows; shown() relies on row() scrolling to
        // bind the third.
        Cloud.Device bedroom = Cloud.addDevice("TM000003", "AA:BB:CC:DD:EE:03");
        bedroom.slots.put(1, ann.id);
        bedroom.name = "Bedroom";
        assertEquals("Admin Bedroom TIMATRIX TM000003 Online", shown(logIn(), 2));
    }

    /**
     * The admin clock's page holds both tabs and the settings button; the slot-2 clock's page
     * hides settings and the event toggle.
     */
    @Test
    public void devicePage() {
        MainActivity main = logIn();
        WifiDeviceActivity page = open(main, 0);
        assertEquals("Kitchen", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertFalse(((TextView) page.findViewById(R.id.time_h_tv)).getText().toString().isEmpty());
        assertTrue(AppRun.tab(page, "tag1") instanceof WiFiDeviceAlarmActivity);
        assertTrue(AppRun.tab(page, "tag2") instanceof WiFiDeviceEventActivity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.setting_ib).getVisibility());
        // The event toggle switches the tab host to tab 1, the events tab.
        page.findViewById(R.id.event_alarm_ib).performClick();
        assertEquals(1, page.getTabHost().getCurrentTab());

        WifiDeviceActivity userPage = open(main, 1);
        assertEquals("Hall", ((TextView) userPage.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, userPage.findViewById(R.id.setting_ib).getVisibility());
        assertEquals(View.GONE, userPage.findViewById(R.id.event_alarm_ib).getVisibility());
    }

    /**
     * Native graphics mode makes getLineCount reflect real text measuring.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void alarms() throws Exception {
        WiFiDeviceAlarmActivity alarms = (WiFiDeviceAlarmActivity) AppRun.tab(open(logIn(), 0), "tag1");

        // the first add asks the user's name first
        alarms.findViewById(R.id.add_alarm_bt).performClick();
        UserNameDailog userName = (UserNameDailog) AppRun.next();
        ((EditText) userName.findViewById(R.id.name_et)).setText("Annie");
        userName.findViewById(R.id.ok_bt).performClick();
        AppRun.result(alarms, userName);
        // opened() waits for the cloud reply, since the alarm screen starts only after the name
        // has been saved.
        WiFiAlarmSettingActivity add = (WiFiAlarmSettingActivity) opened();
        assertEquals("Annie", kitchen.slotNames.get(1));
        name(add, R.id.alarm_name_ll, "Wake");
        add.findViewById(R.id.rindtone_ll).performClick();
        Activity ringtones = AppRun.next();
        // The current preview player is kept so that the test can check it has been released once
        // another ringtone is tapped.
        android.media.MediaPlayer preview = ((RingtoneActivity) ringtones).player;
        // This ringtone row gives ringType 3 in the stored alarm.
        ringtones.findViewById(R.id.tspt_ll).performClick();
        ringtones.findViewById(R.id.back_ib).performClick();
        AppRun.result(add, ringtones);
        // the preview player that the tap replaced is let go
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(preview).getState());
        // Hour position 11 shows "12" and AM is position 0, so the alarm is stored as hour 0
        // (midnight) with minute 30.
        add.hourPicker.setSelectedPosition(11);
        add.apmPicker.setSelectedPosition(0);
        add.minutePicker.setSelectedPosition(30);
        add.findViewById(R.id.save_bt).performClick();
        // The screen finishes only after the save has gone through, so waiting on isFinishing also
        // waits for the cloud.
        assertTrue(AppRun.await(add::isFinishing, 10000));
        back(alarms, add);
        // The alarm stored first; it is also the template for the four copies made further down.
        JSONObject alarm = kitchen.alarms.get(0);
        assertEquals("Wake", alarm.getString("name"));
        assertEquals(0, alarm.getInt("hour"));
        assertEquals(30, alarm.getInt("minute"));
        assertEquals(3, alarm.getInt("ringType"));
        assertEquals(1, list(alarms, R.id.recyclerView).getAdapter().getItemCount());

        // edit: the alarm's 12 AM shows as 12 AM; 12 PM is noon
        row(alarms, R.id.recyclerView, 0).performClick();
        WiFiAlarmSettingActivity edit = (WiFiAlarmSettingActivity) AppRun.next();
        // Hour 0 reopens as "12" "AM"; switching to PM below saves hour 12, noon.
        assertEquals("12", edit.hourPicker.getSelectedItem().toString());
        assertEquals("AM", edit.apmPicker.getSelectedItem().toString());
        edit.apmPicker.setSelectedPosition(1);
        edit.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(edit::isFinishing, 10000));
        back(alarms, edit);
        assertEquals(12, kitchen.alarms.get(0).getInt("hour"));

        // switch off
        Object switched = alarms.alarms.get(0);
        row(alarms, R.id.recyclerView, 0).findViewById(R.id.status_sw).performClick();
        assertTrue(AppRun.await(() -> !kitchen.alarms.get(0).optBoolean("status"), 10000));
        // the screen takes the reply (the list it carries, new rows) before the cloud changes
        assertTrue(AppRun.await(() -> alarms.alarms.get(0) != switched, 10000));

        // five alarms: adding opens the limit dialog, whose OK leads on to adding a device
        for (int i = 1; i < 5; i++) kitchen.alarms.add(new JSONObject(alarm.toString()).put("_id", "alarm" + i).put("alarm_index", i));
        // an auto-brightness window whose status came as 0/1 does not stop the list
        kitchen.autoBrightness.add(new JSONObject("{status:1,startHour:22,startMinute:0,brightness:2,endHour:6,endMinute:0,_id:ab1}"));
        // Sends the changed device lists to the app, which reloads the alarm list from them.
        Cloud.pushDeviceLists();
        assertTrue(AppRun.await(() -> list(alarms, R.id.recyclerView).getAdapter().getItemCount() == 5, 10000));
        // the rows draw whole: time and AM/PM on one line, the name readable
        for (int i = 0; i < 3; i++) {
            // Only the first three rows are checked for single-line time and name.
            View alarmRow = row(alarms, R.id.recyclerView, i);
            assertEquals(1, ((TextView) alarmRow.findViewById(R.id.time_tv)).getLineCount());
            assertEquals(1, ((TextView) alarmRow.findViewById(R.id.name_tv)).getLineCount());
        }
        alarms.findViewById(R.id.add_alarm_bt).performClick();
        // With five alarms the add button opens the limit dialog instead of the alarm screen.
        ExceededLimitDailog limit = (ExceededLimitDailog) AppRun.next();
        limit.findViewById(R.id.ok_bt).performClick();
        AppRun.result(alarms, limit);
        // The dialog's OK starts QRCodeActivity, the add-device screen.
        assertEquals(QRCodeActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // delete one, and rename the user
        alarms.findViewById(R.id.edit_bt).performClick();
        // Deletes the fifth row, so both the screen and the cloud drop to four alarms.
        row(alarms, R.id.recyclerView, 4).findViewById(R.id.delete_ib).performClick();
        assertTrue(AppRun.await(() -> list(alarms, R.id.recyclerView).getAdapter().getItemCount() == 4, 10000));
        assertEquals(4, kitchen.alarms.size());
        // The name field is set between two taps of the edit button, and the second tap sends the
        // new name, which lands in slot 1's name.
        alarms.findViewById(R.id.edit_bt).performClick();
        ((EditText) alarms.findViewById(R.id.name_et)).setText("Ann B");
        alarms.findViewById(R.id.edit_bt).performClick();
        assertTrue(AppRun.await(() -> "Ann B".equals(kitchen.slotNames.get(1)), 10000));
    }

    /** Five alarms, on and off by turns: in edit mode the user scrolls to the last, which offers delete, and deletes it; the others stay as they were. */
    @Test
    public void lastOfFiveAlarmsDeleted() throws Exception {
        // Alarms with even index are on, so the states alternate on, off, on; minute equals index,
        // and each repeats only on day 1.
        for (int i = 0; i < 5; i++) kitchen.alarms.add(alarm("A" + i, i, i % 2 == 0).put("user_id", ann.id));
        WiFiDeviceAlarmActivity alarms = (WiFiDeviceAlarmActivity) AppRun.tab(open(logIn(), 0), "tag1");
        alarms.findViewById(R.id.edit_bt).performClick();
        View last = row(alarms, R.id.recyclerView, 4);
        // In edit mode the row shows its delete button and hides the on/off switch.
        assertEquals(View.GONE, last.findViewById(R.id.status_sw).getVisibility());
        last.findViewById(R.id.delete_ib).performClick();
        assertTrue(AppRun.await(() -> list(alarms, R.id.recyclerView).getAdapter().getItemCount() == 4, 10000));
        // Half a second more lets any stray status change reach the cloud before the states are
        // read.
        AppRun.run(500);
        StringBuilder on = new StringBuilder();
        for (JSONObject alarm : kitchen.alarms) on.append(alarm.getString("name")).append(alarm.getBoolean("status") ? " on " : " off ");
        // The four that remain keep their states; the delete changed none of them.
        assertEquals("A0 on A1 off A2 on A3 off ", on.toString());
    }

    @Test
    public void events() throws Exception {
        // Two events at indices 0 and 1, both enabled, with no repeat and no alert.
        kitchen.events.add(event("E1", 0));
        kitchen.events.add(event("E2", 1));
        WifiDeviceActivity page = open(logIn(), 0);
        page.findViewById(R.id.event_alarm_ib).performClick();
        WiFiDeviceEventActivity events = (WiFiDeviceEventActivity) AppRun.tab(page, "tag2");
        assertEquals(2, list(events, R.id.recyclerView).getAdapter().getItemCount());
        // the events of the device list at log-in, and of one the cloud pushes, take the clock's 24-hour setting
        assertTrue(events.events.get(0).is24Hour);
        Cloud.pushDeviceLists();
        assertTrue(AppRun.await(() -> events.events.get(0).is24Hour, 10000));

        // add: name, repeat, alert, and noon
        WiFiEventSettingActivity add = addEvent(events, "Party");
        add.findViewById(R.id.repeat_ll).performClick();
        Activity repeat = AppRun.next();
        repeat.findViewById(R.id.weekly_ll).performClick();
        repeat.findViewById(R.id.back_ib).performClick();
        AppRun.result(add, repeat);
        add.findViewById(R.id.alert_ll).performClick();
        Activity alert = AppRun.next();
        alert.findViewById(R.id.hour_1_ll).performClick();
        AppRun.result(add, alert);
        // PM at position 1 with hour position 11, which shows "12", gives hour 12.
        pick(add.amPmPicker, 1);
        pick(add.hourPicker, 11);
        // One weekday position past today is tomorrow; the stored day is compared with Calendar's
        // tomorrow, which also covers the turn of a month.
        pick(add.dayOfWeekPicker, add.dayOfWeekPicker.getSelectedPosition() + 1); // tomorrow, on the weekday list
        add.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(add::isFinishing, 10000));
        back(events, add);
        // The new event is appended at index 2, after E1 and E2.
        assertEquals(3, kitchen.events.size());
        JSONObject party = kitchen.events.get(2);
        assertEquals("Party", party.getString("event_name"));
        assertEquals(2, party.getInt("repeat"));
        assertEquals(3, party.getInt("alert"));
        assertEquals(12, party.getInt("hour"));
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(java.util.Calendar.DAY_OF_MONTH), party.getInt("day"));
        assertEquals(3, list(events, R.id.recyclerView).getAdapter().getItemCount());

        // a fourth is refused
        events.findViewById(R.id.add_event_bt).performClick();
        // At three events no screen is started; the refusal is shown only as a toast.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("当前事件已达3个，不可再添加", ShadowToast.getTextOfLatestToast());

        // edit the event chosen
        events.findViewById(R.id.edit_bt).performClick();
        // In edit mode, tapping a row opens that event's settings prefilled.
        row(events, R.id.recyclerView, 0).performClick();
        WiFiEventSettingActivity edit = (WiFiEventSettingActivity) AppRun.next();
        assertEquals("E1", edit.eventNameView.getText().toString());
        name(edit, R.id.event_name_ll, "Dinner");
        edit.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(edit::isFinishing, 10000));
        back(events, edit);
        // Only the first event is renamed; the others keep their names and places.
        assertEquals("Dinner", kitchen.events.get(0).getString("event_name"));
        assertEquals("E2", kitchen.events.get(1).getString("event_name"));
        assertEquals("Party", kitchen.events.get(2).getString("event_name"));

        // disable, then delete
        events.findViewById(R.id.edit_bt).performClick();
        Object switched = events.events.get(1);
        row(events, R.id.recyclerView, 1).findViewById(R.id.status_sw).performClick();
        assertTrue(AppRun.await(() -> !kitchen.events.get(1).optBoolean("enable"), 10000));
        // the screen takes the reply (its list, new rows; it leaves edit mode) before the next taps
        assertTrue(AppRun.await(() -> events.events.get(1) != switched, 10000));
        // The reply took the screen out of edit mode, so edit is tapped again before the delete.
        events.findViewById(R.id.edit_bt).performClick();
        // Row 2 is Party; deleting it leaves two events on the screen and in the cloud.
        row(events, R.id.recyclerView, 2).findViewById(R.id.delete_ib).performClick();
        assertTrue(AppRun.await(() -> list(events, R.id.recyclerView).getAdapter().getItemCount() == 2, 10000));
        assertEquals(2, kitchen.events.size());
    }

    /** In edit mode the user adds a third event, then deletes the first: the new row offers delete, and the cloud takes the delete alone. */
    @Test
    public void eventAddedAndDeletedInEditMode() throws Exception {
        kitchen.events.add(event("E1", 0));
        // E2 starts disabled, so a stray enable change for it would show up as a cloud call.
        kitchen.events.add(event("E2", 1).put("enable", false));
        WifiDeviceActivity page = open(logIn(), 0);
        page.findViewById(R.id.event_alarm_ib).performClick();
        WiFiDeviceEventActivity events = (WiFiDeviceEventActivity) AppRun.tab(page, "tag2");
        // Edit mode is entered before the add, so the new row must be bound in edit mode too.
        events.findViewById(R.id.edit_bt).performClick();
        WiFiEventSettingActivity add = addEvent(events, "Party");
        add.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(add::isFinishing, 10000));
        back(events, add);
        assertEquals(View.GONE, row(events, R.id.recyclerView, 2).findViewById(R.id.status_sw).getVisibility());
        row(events, R.id.recyclerView, 0).findViewById(R.id.delete_ib).performClick();
        assertTrue(AppRun.await(() -> list(events, R.id.recyclerView).getAdapter().getItemCount() == 2, 10000));
        // The await must time out after 1.5 s: in that time the cloud receives no call to change
        // an event's enable state.
        assertFalse(AppRun.await(() -> Cloud.calls.contains("device_change_event_enable"), 1500));
    }

    @Test
    public void settingsAndAutoBrightness() throws Exception {
        kitchen.name = null; // a clock not named yet gets a default name on the settings screen
        WifiDeviceActivity page = open(logIn(), 0);
        page.findViewById(R.id.setting_ib).performClick();
        WiFiDeviceSettingActivity settings = (WiFiDeviceSettingActivity) AppRun.next();
        // With no name set, the settings screen shows a default beginning "Device ".
        assertTrue(settings.deviceNameTv.getText().toString().startsWith("Device "));
        name(settings, R.id.device_name_ll, "Bedroom");
        // The switch turns the 24-hour clock off, as the later check that clock24 is false shows.
        settings.findViewById(R.id.hour_24_sw).performClick();
        AppRun.run(1000);
        ((SeekBar) settings.findViewById(R.id.brightness_seekbar)).setProgress(6);

        // auto-brightness from 11:30 PM to 6 AM at level 2
        settings.findViewById(R.id.add_tv).performClick();
        SetWiFiAutoBrightnessActivity window = (SetWiFiAutoBrightnessActivity) AppRun.next();
        // Hour position 10 shows "11", so PM with minute 30 is 11:30 PM and is stored as startHour
        // 23; the end is position 5, "6", AM, which gives 06:00 AM.
        time(window, R.id.start_time_ll, 10, 1, 30);
        time(window, R.id.end_time_ll, 5, 0, 0);
        ((SeekBar) window.findViewById(R.id.brightness_seekbar)).setProgress(1);
        window.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(window::isFinishing, 10000));
        back(settings, window);
        assertEquals(1, kitchen.autoBrightness.size());
        assertEquals(23, kitchen.autoBrightness.get(0).getInt("startHour"));
        assertEquals("11:30 PM-06:00 AM, Level 2", ((TextView) settings.findViewById(R.id.auto_brightness_tv)).getText().toString());

        // Name, 24-hour setting and brightness are checked in the cloud after this save.
        settings.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(settings::isFinishing, 10000));
        AppRun.result(page, settings);
        assertEquals("Bedroom", kitchen.name);
        assertFalse(kitchen.clock24);
        assertEquals(7, kitchen.brightness);
        assertEquals("Bedroom", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());

        // delete the window
        page.findViewById(R.id.setting_ib).performClick();
        WiFiDeviceSettingActivity again = (WiFiDeviceSettingActivity) AppRun.next();
        again.findViewById(R.id.edit_auto_brightness_ib).performClick();
        SetWiFiAutoBrightnessActivity edit = (SetWiFiAutoBrightnessActivity) AppRun.next();
        // its start reopens as 11:30 PM and comes back as 23:30
        edit.findViewById(R.id.start_time_ll).performClick();
        TimeDailog reopened = (TimeDailog) AppRun.next();
        // The stored 23:30 is turned back into picker items as 11, 30 and PM.
        assertEquals("11:30 PM", reopened.hourPicker.getSelectedItem() + ":" + reopened.minutePicker.getSelectedItem() + " " + reopened.apmPicker.getSelectedItem());
        reopened.findViewById(R.id.ok_bt).performClick();
        AppRun.result(edit, reopened);
        // 23 × 60 + 30 = 1410 minutes after midnight.
        assertEquals(23 * 60 + 30, edit.startHour * 60 + edit.startMinute);
        edit.findViewById(R.id.delete_bt).performClick();
        LogoutDailog sure = (LogoutDailog) AppRun.next();
        // In this confirmation it is no_bt that goes on with the delete, as the empty list
        // afterwards shows.
        sure.findViewById(R.id.no_bt).performClick();
        AppRun.result(edit, sure);
        assertTrue(AppRun.await(edit::isFinishing, 10000));
        AppRun.result(again, edit);
        assertTrue(kitchen.autoBrightness.isEmpty());
        // With no window left, the auto-brightness section is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.auto_brightness_ll).getVisibility());
    }

    /** Logs in through the log-in screen that the main screen's Wi-Fi page opens; returns the main screen once it lists the clocks. */
    static MainActivity logIn() {
        // The loading screen starts MainActivity after about a second of looper time.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AppRun.run(1000);
        MainActivity main = (MainActivity) AppRun.next();
        // On first start a notification prompt is opened as well; it is taken and left unanswered.
        AppRun.next(); // the first start's notification prompt
        main.findViewById(R.id.wifi_title_ll).performClick();
        // Logged out, the add-device button on the Wi-Fi page opens the log-in screen.
        main.findViewById(R.id.add_device_bt).performClick();
        LoginActivity login = (LoginActivity) AppRun.next();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.login_psw_et)).setText("secret12");
        login.findViewById(R.id.login_bt).performClick();
        // Waits until the Wi-Fi layout is visible and at least one clock row is bound.
        assertTrue(AppRun.await(() -> main.wifiDeviceLayout.getVisibility() == View.VISIBLE
                && list(main, R.id.wifi_recyclerview).getChildCount() > 0, 10000));
        return main;
    }

    /** Taps a clock's row on the Wi-Fi page. */
    static WifiDeviceActivity open(MainActivity main, int row) {
        // The tapped row starts WifiDeviceActivity, taken as the next started screen.
        row(main, R.id.wifi_recyclerview, row).performClick();
        return (WifiDeviceActivity) AppRun.next();
    }

    /** What a clock's row on the Wi-Fi page shows: user, name, serial, online state. */
    static String shown(MainActivity main, int position) {
        // The four texts are joined with single spaces, for example "Admin Kitchen TIMATRIX
        // TM000001 Online".
        View row = row(main, R.id.wifi_recyclerview, position);
        return ((TextView) row.findViewById(R.id.user_name_tv)).getText() + " " + ((TextView) row.findViewById(R.id.device_name_tv)).getText()
                + " " + ((TextView) row.findViewById(R.id.model_no_tv)).getText() + " " + ((TextView) row.findViewById(R.id.conn_status_tv)).getText();
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Scrolls the list first and runs 100 ms of looper time so the row is laid out; otherwise
     * findViewHolderForAdapterPosition returns null and the call fails.
     */
    static View row(Activity activity, int list, int position) {
        RecyclerView view = list(activity, list);
        view.scrollToPosition(position);
        AppRun.run(100);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A screen that the user leaves comes back, as the system brings it: with the result, then resumed. */
    static void back(Activity caller, Activity finished) {
        AppRun.result(caller, finished);
        AppRun.comeBack(caller);
    }

    /** Enters a name in the name dialog that the view opens. */
    static void name(Activity screen, int view, String name) {
        screen.findViewById(view).performClick();
        DeviceNameDailog dialog = (DeviceNameDailog) AppRun.next();
        ((EditText) dialog.findViewById(R.id.name_et)).setText(name);
        dialog.findViewById(R.id.ok_bt).performClick();
        AppRun.result(screen, dialog);
    }

    /** Picks an hour position, AM (0) / PM (1) and a minute in the time dialog that the view opens. */
    static void time(Activity screen, int view, int hour, int apm, int minute) {
        screen.findViewById(view).performClick();
        TimeDailog dialog = (TimeDailog) AppRun.next();
        // Positions, not values: hour position 10 shows "11", AM is 0 and PM is 1.
        dialog.hourPicker.setSelectedPosition(hour);
        dialog.apmPicker.setSelectedPosition(apm);
        dialog.minutePicker.setSelectedPosition(minute);
        dialog.findViewById(R.id.ok_bt).performClick();
        AppRun.result(screen, dialog);
    }

    /** The user scrolls a picker to a position: it settles there and tells its listener. */
    static void pick(StringScrollPicker picker, int position) {
        picker.setSelectedPosition(position);
        // The listener is called by hand with the same position, so the screen reacts just as it
        // would to a scroll.
        picker.onSelectedListener.onPickerSelected(picker, position);
    }

    /** Taps add on the events tab and names the new event; returns its settings screen. */
    static WiFiEventSettingActivity addEvent(WiFiDeviceEventActivity events, String eventName) {
        events.findViewById(R.id.add_event_bt).performClick();
        // The event screen starts first and opens the name dialog over itself, so the two are
        // taken in that order.
        WiFiEventSettingActivity add = (WiFiEventSettingActivity) AppRun.next();
        DeviceNameDailog name = (DeviceNameDailog) AppRun.next();
        ((EditText) name.findViewById(R.id.name_et)).setText(eventName);
        name.findViewById(R.id.ok_bt).performClick();
        AppRun.result(add, name);
        return add;
    }

    /** The next screen the app opens, once its reply from the cloud has come. */
    static Activity opened() {
        // peekNextStartedActivity does not take the screen, so next() can still take it once it
        // has appeared.
        assertTrue(AppRun.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        return AppRun.next();
    }

    /**
     * A fixed, enabled event at 9:00 with year 27, month 1, day 15; the index gives both its _id
     * and its event_index.
     */
    static JSONObject event(String name, int index) throws Exception {
        return new JSONObject().put("_id", "event" + index).put("event_name", name).put("event_index", index)
                .put("enable", true).put("repeat", 0).put("alert", 0)
                .put("year", 27).put("month", 1).put("day", 15).put("hour", 9).put("minute", 0);
    }

    static JSONObject alarm(String name, int index, boolean on) throws Exception {
        // The minute equals the index; of the seven repeat flags only repeat1 is set.
        JSONObject alarm = new JSONObject().put("_id", "alarm" + index).put("name", name).put("alarm_index", index).put("status", on)
                .put("hour", 7).put("minute", index).put("ringType", 0).put("timePeriod", 0).put("soundVol", 1).put("interval", 0).put("frequency", 0);
        for (int day = 1; day <= 7; day++) alarm.put("repeat" + day, day == 1 ? 1 : 0);
        return alarm;
    }
}
