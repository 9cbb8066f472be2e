/*
 * Edits one calendar event of a BLE device, either a new one or an entry of deviceBean.events
 * chosen by position, and on save sends the device's whole event list to a service by broadcast.
 * The name, repeat and alert values come back from child screens that are all started with request
 * code 4343, and onActivityResult tells them apart by result code. The date and time come from
 * seven scroll pickers. Their selections are kept in the month, day, year, hour and min fields and
 * written into eventBean.time on every change. onCreate must read the extras before bindViews,
 * because bindViews and initPickers read eventBean and deviceBean. A receiver for the
 * set-event-finish broadcast stays registered from onCreate to onDestroy.
 */
package com.spark.reac.timatrix.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.date.DateListHelper;
import app.base.TitleBarActivity;
import ble.bean2.BleDevice;
import ble.bean2.EventBean;
import app.loading.LoadingDialog;
import app.logging.Logger;
import app.alarm.ui.BleEventSettingFinishReceiver;
import app.ui.widget.animation.AnimatedProgress;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.DeviceNameDailog;
import com.spark.reac.timatrix.view.wheelview.StringScrollPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BLEEventSettingActivity extends TitleBarActivity
        implements View.OnClickListener, AnimatedProgress.OnPickerSelectedListener {

    public static final String TAG = "BLEEventSettingActivity";

    /**
     * Read from IS_ADD_EXTRA, default true. Besides steering save, it decides whether onCreate
     * opens the name dialog at once and whether bindViews fills the name, repeat and alert rows.
     */
    public boolean isNewEvent;

    public BleDevice deviceBean;
    public EventBean eventBean;
    /**
     * Index in deviceBean.events that save writes to: the list size for a new event, which is the
     * slot just past the end, or the position extra when editing.
     */
    public int number;

    public LinearLayout dateTimeLayout;
    public TextView eventNameText;
    public TextView repeatText;
    public TextView alertText;
    public TextView dateTimeText;

    public StringScrollPicker monthPicker;
    public StringScrollPicker dayOfMonthPicker;
    public StringScrollPicker yearPicker;

    public StringScrollPicker dayPicker;
    public StringScrollPicker amPmPicker;
    public StringScrollPicker hourPicker;
    public StringScrollPicker minutePicker;

    /**
     * Month names, day numbers and years for the three date pickers; the day array is rebuilt
     * whenever the month, or February's year, changes.
     */
    public String[] MONTHS;
    public String[] dayOfMonthStrings;
    public String[] YEARS;

    /**
     * Labels for the weekday picker; its position i is paired with dayTimestamps.get(i) in
     * onPickerSelected.
     */
    public String[] DAYS;
    public String[] amPmStrings;
    public String[] HOURS;
    public String[] minuteStrings;

    public ArrayList<Long> dayTimestamps;

    /**
     * Mirrors dateTimeLayout's visibility. It starts false because bindViews leaves the layout
     * GONE, and each tap on the date/time row flips it.
     */
    public boolean dateTimeExpanded;

    /**
     * Working copy of the selected instant. It holds the construction time until initPickers sets
     * it from eventBean.time, and onPickerSelected rebuilds it on every change.
     */
    public Date date = new Date();


    /**
     * Built with this activity and registered in onCreate for the set-event-finish action;
     * onDestroy unregisters it, so the two calls must stay paired.
     */
    public BroadcastReceiver receiver = new BleEventSettingFinishReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_setting);
        deviceBean = (BleDevice) this.getIntent().getSerializableExtra(
                "BLEEventSettingActivity.BLE_DEVICE_BEAN_EXTRA");
        isNewEvent = this.getIntent().getBooleanExtra(
                "BLEEventSettingActivity.IS_ADD_EXTRA", true);
        // A new event starts at the current time with repeat 0 (never), alert 0 (none) and status
        // enabled, and takes the device's 24-hour flag. Its placeholder name is replaced when the
        // name dialog returns.
        if (isNewEvent) {
            eventBean = new EventBean();
            number = deviceBean.events.size();
            eventBean.eventName = "Event 1";
            eventBean.number = deviceBean.events.size();
            eventBean.time = Calendar.getInstance().getTimeInMillis();
            eventBean.repeat = 0;
            eventBean.alert = 0;
            eventBean.status = true;
            eventBean.is24Hour = deviceBean.is24Hour;

        } else {
            // The position extra defaults to 0 when absent. Save writes back at index number, the
            // event's position in deviceBean.events.
            eventBean = deviceBean.events.get(this.getIntent().getIntExtra(
                    "BLEEventSettingActivity.EVENT_BEAN_POSITION_EXTRA", 0));
            number = this.getIntent().getIntExtra("BLEEventSettingActivity.EVENT_BEAN_POSITION_EXTRA", 0);
        }
        // Must run after eventBean is set, because initPickers, called from bindViews, reads
        // eventBean.getTime().
        bindViews();

        //BleEventSettingFinishReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_EVENT_FINISH");
        registerReceiver(receiver, intentFilter);

        // For a new event the name dialog opens at once. An OK result with no name falls back to
        // setDefaultEventName.
        if(isNewEvent){
            Intent intent = new Intent(this, DeviceNameDailog.class);
            intent.putExtra("DeviceNameDailog.NAME_TYPE", 2);
            startActivityForResult(intent, 4343);
        }
    }

    /**
     * Finds the rows, hooks the five row clicks to onClick, builds the pickers and fills the rows.
     * For a new event only the date/time row is filled, with the current time; the name, repeat
     * and alert rows keep their layout text until a child screen returns.
     */
    @Override
    public void bindViews() {
        super.bindViews();

        dateTimeLayout = (LinearLayout) findViewById(R.id.date_time_set_ll);
        eventNameText = (TextView) findViewById(R.id.event_name_tv);
        dateTimeText = (TextView) findViewById(R.id.date_time_tv);
        repeatText = (TextView) findViewById(R.id.repeat_tv);
        alertText = (TextView) findViewById(R.id.alert_tv);

        titleView.setText(R.string.event_setting);
        findViewById(R.id.event_name_ll).setOnClickListener(this);
        findViewById(R.id.date_time_ll).setOnClickListener(this);
        findViewById(R.id.repeat_ll).setOnClickListener(this);
        findViewById(R.id.alert_ll).setOnClickListener(this);
        findViewById(R.id.save_bt).setOnClickListener(this);
        initPickers();

        if (isNewEvent) {
            dateTimeText.setText(DateListHelper.Companion.formatEventTime(BLEEventSettingActivity.this, new Date().getTime(), deviceBean.is24Hour));
        } else {
            eventNameText.setText(eventBean.getEventName());
            dateTimeText.setText(DateListHelper.Companion.formatEventTime(BLEEventSettingActivity.this, eventBean.getTime(), deviceBean.is24Hour));
            updateRepeatText();
            updateAlertText();
        }

        // The pickers start hidden; dateTimeExpanded starts false to match.
        dateTimeLayout.setVisibility(View.GONE);
    }


    /**
     * Maps repeat codes 0..5, the values EventSettingRepeatActivity returns, to labels; any other
     * value leaves the row text as it was.
     */
    public final void updateRepeatText() {
        int repeat = eventBean.getRepeat();
        if (repeat == 0) {
            repeatText.setText(R.string.never);
        } else if (repeat == 1) {
            repeatText.setText(R.string.daily);
        } else if (repeat == 2) {
            repeatText.setText(R.string.weekly);
        } else if (repeat == 3) {
            repeatText.setText(R.string.biweekly);
        } else if (repeat == 4) {
            repeatText.setText(R.string.monthly);
        } else if (repeat == 5) {
            repeatText.setText(R.string.yearly);
        }
    }

    /**
     * Maps alert codes 0..7, in the order of EventSettingAlertActivity's rows, to labels; any
     * other value leaves the text unchanged.
     */
    public final void updateAlertText() {
        int alert = eventBean.getAlert();
        if (alert == 0) {
            alertText.setText(R.string.none);
        } else if (alert == 1) {
            alertText.setText(R.string.minutes_15_before);
        } else if (alert == 2) {
            alertText.setText(R.string.minutes_30_before);
        } else if (alert == 3) {
            alertText.setText(R.string.hour_1_before);
        } else if (alert == 4) {
            alertText.setText(R.string.hours_2_before);
        } else if (alert == 5) {
            alertText.setText(R.string.day_1_before);
        } else if (alert == 6) {
            alertText.setText(R.string.days_2_before);
        } else if (alert == 7) {
            alertText.setText(R.string.week_1_before);
        }
    }

    /**
     * All three child screens share request code 4343, so the result code picks the branch:
     * RESULT_OK from the name dialog, 24680 from the repeat screen and 24681 from the alert
     * screen. Any other result code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4343 && resultCode == RESULT_OK) {
            // An OK result with no intent, or with a null or empty name, gets a generated name
            // instead.
            if (data == null) {
                setDefaultEventName();
                return;
            }
            String name = data.getStringExtra("DeviceNameDailog.NAME_EXTRA");
            if (name == null || name.equals("")) {
                setDefaultEventName();
                return;
            }
            eventBean.eventName = name;
            eventNameText.setText(name);
        } else if (requestCode == 4343 && resultCode == 24680) {
            // A missing extra reads as 0, which updateRepeatText shows as never.
            int repeat = data.getIntExtra("EventSettingRepeatActivity.REPEAT_EXTRA", 0);
            eventBean.repeat = repeat;
            updateRepeatText();
        } else if (requestCode == 4343 && resultCode == 24681) {
            int alert = data.getIntExtra("EventSettingAlertActivity.ALERT_EXTRA", 0);
            eventBean.alert = alert;
            updateAlertText();
        }
    }

    /**
     * Names the event "Event" plus one more than the list size, with no space: with two events
     * already in the list the name is Event3, and a null list gives Event1.
     */
    public void setDefaultEventName() {
        if (deviceBean.events == null) {
            eventBean.eventName = "Event1";
            eventNameText.setText("Event1");
        } else {
            eventBean.eventName = "Event" + (deviceBean.events.size() + 1);
            eventNameText.setText("Event" + (deviceBean.events.size() + 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_ib:
                finish();
                break;
            // Reopens the name dialog with the current event name as NAME_EXTRA; "Event 1" is sent
            // only when deviceBean is null. The reply arrives through the RESULT_OK branch.
            case R.id.event_name_ll:
                Intent intent = new Intent(BLEEventSettingActivity.this, DeviceNameDailog.class);
                intent.putExtra("DeviceNameDailog.NAME_TYPE", 2);
                if (deviceBean != null) {
                    intent.putExtra("DeviceNameDailog.NAME_EXTRA", eventBean.getEventName());
                } else {
                    intent.putExtra("DeviceNameDailog.NAME_EXTRA", "Event 1");
                }
                startActivityForResult(intent, 4343);
                break;

            case R.id.date_time_ll:
                if (dateTimeExpanded) {
                    dateTimeLayout.setVisibility(View.GONE);
                } else {
                    dateTimeLayout.setVisibility(View.VISIBLE);
                }
                dateTimeExpanded = !dateTimeExpanded;
                break;

            // The repeat screen gets the current code so it can tick it, and it returns the final
            // choice with result 24680.
            case R.id.repeat_ll:
                Intent repeatIntent = new Intent(BLEEventSettingActivity.this, EventSettingRepeatActivity.class);
                repeatIntent.putExtra("EventSettingRepeatActivity.REPEAT_EXTRA", eventBean.getRepeat());
                startActivityForResult(repeatIntent, 4343);
                break;

            // The alert screen is given no current value; it returns result 24681.
            case R.id.alert_ll:
                Intent alertIntent = new Intent(this, EventSettingAlertActivity.class);
                startActivityForResult(alertIntent, 4343);
                break;

            case R.id.save_bt:
                // This is the device's own list, so adding or replacing here changes
                // deviceBean.events itself, and the full list is sent. A new event is added once;
                // a second save replaces it at its index.
                ArrayList<EventBean> allEvents = deviceBean.events;
                if (isNewEvent) {
                    allEvents.add(eventBean);
                    isNewEvent = false;
                } else {
                    allEvents.set(number, eventBean);
                }

                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                Logger.e(TAG, "保存事件，时间： " + format2.format(new Date(eventBean.getTime())));

                // serviceNumber 1 to 5 picks the broadcast action and extra key. Any other value
                // sends nothing, yet the loading dialog below still opens.
                if (deviceBean.serviceNumber == 1) {
                    Intent sendIntent1 = new Intent("com.spark.ebike.service.BLEservice1.SEND_DATA_SET_EVENT");
                    sendIntent1.putExtra("BLEservice1.EVENT_BEAN_LIST_EXTRA", allEvents);
                    sendBroadcast(sendIntent1);
                } else if (deviceBean.serviceNumber == 2) {
                    Intent sendIntent2 = new Intent("com.spark.ebike.service.BLEservice2.SEND_DATA_SET_EVENT");
                    sendIntent2.putExtra("BLEservice2.EVENT_BEAN_LIST_EXTRA", allEvents);
                    sendBroadcast(sendIntent2);
                } else if (deviceBean.serviceNumber == 3) {
                    Intent sendIntent3 = new Intent("com.spark.ebike.service.BLEservice3.SEND_DATA_SET_EVENT");
                    sendIntent3.putExtra("BLEservice3.EVENT_BEAN_LIST_EXTRA", allEvents);
                    sendBroadcast(sendIntent3);
                } else if (deviceBean.serviceNumber == 4) {
                    Intent sendIntent4 = new Intent("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_EVENT");
                    sendIntent4.putExtra("BLEservice4.EVENT_BEAN_LIST_EXTRA", allEvents);
                    sendBroadcast(sendIntent4);
                } else if (deviceBean.serviceNumber == 5) {
                    Intent sendIntent5 = new Intent("com.spark.ebike.service.BLEservice5.SEND_DATA_SET_EVENT");
                    sendIntent5.putExtra("BLEservice5.EVENT_BEAN_LIST_EXTRA", allEvents);
                    sendBroadcast(sendIntent5);
                }
                LoadingDialog.showLoadingCancelable(BLEEventSettingActivity.this, true);
                break;

            default:
                break;
        }
    }

    /**
     * Fills the seven pickers and sets their starting positions from eventBean.time, and stores
     * that instant's fields in month, day, year, hour and min for onPickerSelected. The month
     * position is the 0-based Calendar month, the day-of-month position is day minus 1 and the
     * year position is year minus 2010; onPickerSelected reverses the same mapping.
     */
    public void initPickers() {
        //get a DateFormat
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Log.e(TAG, "date:" + format.format(date));
        Log.e(TAG, "date:" + format.format(new Date(eventBean.getTime())));
        // date was created when the activity was constructed; from here on it holds the event's
        // time.
        date.setTime(eventBean.getTime());
        MONTHS = DateListHelper.Companion.getMonthNames(this);
        // onPickerSelected uses the length of this array as the number of days in the month when
        // it clamps day.
        dayOfMonthStrings = DateListHelper.Companion.getDaysOfMonth(eventBean.getTime());
        YEARS = DateListHelper.Companion.getYears();

        // onPickerSelected reads dayTimestamps at the weekday picker's position, so these two
        // lists, built with the same arguments, must stay aligned index for index.
        ArrayList<String> dateLists = DateListHelper.Companion.getDayLabels(100, 260);
        dayTimestamps = DateListHelper.Companion.getDayTimestamps(100, 260);
        DAYS = new String[dateLists.size()];
        DAYS = dateLists.toArray(DAYS);

        amPmStrings = new String[]{"AM", "PM"};
        // Hour entries are "1".."12" at positions 0..11. Minutes are "00".."59", so a minute's
        // position equals its value.
        HOURS = new String[12];
        minuteStrings = new String[60];
        for (int i = 0; i < 12; i++) {
            HOURS[i] = "" + (i + 1);
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteStrings[i] = "0" + i;
            } else {
                minuteStrings[i] = "" + i;
            }
        }

        monthPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_month);
        dayOfMonthPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_day_of_month);
        yearPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_year);

        dayPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_day);
        amPmPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_apm);
        hourPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_hour);
        minutePicker = (StringScrollPicker) findViewById(R.id.scroll_picker_min);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);  //将日期形式格式化为HH
        SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.ENGLISH);  //将日期形式格式化为mm

        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        year = cal.get(Calendar.YEAR);
        // The HH pattern gives hour as 0..23; min is 0..59.
        hour = Integer.parseInt(hourFormat.format(date));
        min = Integer.parseInt(minuteFormat.format(date));

        SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM", Locale.ENGLISH); //将日期形式格式化为EEE d MMM

        // The weekday picker starts on the label equal to the date formatted as EEE d MMM in
        // English. If several labels match, the last one wins; if none does, dayIndex keeps its
        // earlier value, 0 on the first call.
        for (int i = 0; i < dateLists.size(); i++) {
            if (sdf.format(date).equals(dateLists.get(i))) {
                dayIndex = i;
            }
        }
        Log.e(TAG, "eventBean.getTime:" + format.format(date));
        monthPicker.setData(new ArrayList<>(Arrays.asList(MONTHS)));
        dayOfMonthPicker.setData(new ArrayList<>(Arrays.asList(dayOfMonthStrings)));
        yearPicker.setData(new ArrayList<>(Arrays.asList(YEARS)));

        dayPicker.setData(new ArrayList<>(Arrays.asList(DAYS)));
        amPmPicker.setData(new ArrayList<>(Arrays.asList(amPmStrings)));
        hourPicker.setData(new ArrayList<>(Arrays.asList(HOURS)));
        minutePicker.setData(new ArrayList<>(Arrays.asList(minuteStrings)));

        monthPicker.setSelectedPosition(month);
        dayOfMonthPicker.setSelectedPosition(day - 1);
        yearPicker.setSelectedPosition(year - 2010);

        dayPicker.setSelectedPosition(dayIndex);
        // Hours 0..11 select AM, hours 12..23 PM, at position (hour + 11) % 12: 0 selects "12",
        // 15 selects position 2 ("3").
        if (hour < 12) {
            hourPicker.setSelectedPosition((hour + 11) % 12);
            amPmPicker.setSelectedPosition(0);
        } else {
            hourPicker.setSelectedPosition((hour + 11) % 12);
            amPmPicker.setSelectedPosition(1);
        }
        minutePicker.setSelectedPosition(min);

        monthPicker.setOnSelectedListener(this);
        dayOfMonthPicker.setOnSelectedListener(this);
        yearPicker.setOnSelectedListener(this);
        dayPicker.setOnSelectedListener(this);
        amPmPicker.setOnSelectedListener(this);
        hourPicker.setOnSelectedListener(this);
        minutePicker.setOnSelectedListener(this);

    }

    /**
     * Starting position of the weekday picker, set by the match loop in initPickers.
     */
    public int dayIndex;


    /**
     * Any picker change updates its field (the weekday picker: year, month and day), rebuilds the
     * time from year, month, day, hour and min, and writes it straight into eventBean.time.
     */
    @Override
    public void onPickerSelected(AnimatedProgress parent, int position) {
        // Read on every call, though only the weekday branch uses it.
        Date resultDate = new Date(dayTimestamps.get(dayPicker.getSelectedPosition()));
        // cal starts at the current instant, and the five-field set below leaves its seconds and
        // milliseconds in place, so eventBean.time carries those of the moment of the change.
        Calendar cal = Calendar.getInstance();
        switch (parent.getId()) {
            case R.id.scroll_picker_month:
                month = position;
                // Recounts the days of the newly chosen month and clamps day to that count. For
                // example, day 31 moving to a month whose list has 30 entries becomes 30, at
                // position 29.
                cal.set(year, month, 1);
                dayOfMonthStrings = DateListHelper.Companion.getDaysOfMonth(cal.getTimeInMillis());
                dayOfMonthPicker.setData(new ArrayList<>(Arrays.asList(dayOfMonthStrings)));
                if (day > dayOfMonthStrings.length) {
                    day = dayOfMonthStrings.length;
                }
                dayOfMonthPicker.setSelectedPosition(day - 1);
                break;
            case R.id.scroll_picker_day:
                // The weekday list picks a whole date; the date pickers follow it.
                cal.setTime(resultDate);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                dayOfMonthStrings = DateListHelper.Companion.getDaysOfMonth(resultDate.getTime());
                dayOfMonthPicker.setData(new ArrayList<>(Arrays.asList(dayOfMonthStrings)));
                monthPicker.setSelectedPosition(month);
                dayOfMonthPicker.setSelectedPosition(day - 1);
                yearPicker.setSelectedPosition(year - 2010);
                break;
            case R.id.scroll_picker_day_of_month:
                // Picker positions are 0-based and days 1-based.
                day = position + 1;
                break;
            case R.id.scroll_picker_year:
                year = position + 2010;
                // Only February's length depends on the year, so only then is the day list
                // rebuilt. February 29 moved to a year whose list has 28 entries clamps to 28.
                if (month == Calendar.FEBRUARY) {
                    cal.set(year, month, 1);
                    dayOfMonthStrings = DateListHelper.Companion.getDaysOfMonth(cal.getTimeInMillis());
                    dayOfMonthPicker.setData(new ArrayList<>(Arrays.asList(dayOfMonthStrings)));
                    if (day > dayOfMonthStrings.length) {
                        day = dayOfMonthStrings.length;
                    }
                    dayOfMonthPicker.setSelectedPosition(day - 1);
                }
                break;
            // hour is the hour picker position + 1 ("12" as 0), plus 12 when PM is selected
            case R.id.scroll_picker_apm:
                if (position == 1) {
                    hour = (hourPicker.getSelectedPosition() + 1) % 12 + 12;
                } else {
                    hour = (hourPicker.getSelectedPosition() + 1) % 12;
                }
                break;
            // Example: position 11 ("12") gives hour 0 with AM and 12 with PM; position 2 ("3")
            // with PM gives 15.
            case R.id.scroll_picker_hour:
                if (amPmPicker.getSelectedPosition() == 1) {
                    hour = (position + 1) % 12 + 12;
                } else {
                    hour = (position + 1) % 12;
                }
                break;
            case R.id.scroll_picker_min:
                min = position;
                break;
        }

        // month is 0-based here, as Calendar.set expects.
        cal.set(year, month, day, hour, min);
        date.setTime(cal.getTimeInMillis());
        eventBean.time = date.getTime();
        //get a DateFormat
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Logger.e(TAG, "编辑事件，当前已选择时间： " + format.format(date));
        Logger.e(TAG, "编辑事件，当前事件的时间： " + format.format(new Date(eventBean.getTime())));
        // The summary row is refreshed from the stored time using the device's 12/24-hour setting.
        dateTimeText.setText(DateListHelper.Companion.formatEventTime(BLEEventSettingActivity.this, eventBean.getTime(), deviceBean.is24Hour));
    }

    /**
     * Current picker selection: month is 0-based as Calendar uses it, day is 1-based, hour is
     * 0..23, min is 0..59 and year is the full year (position plus 2010).
     */
    public int month;
    public int day;
    public int hour;
    public int year;
    public int min;


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
