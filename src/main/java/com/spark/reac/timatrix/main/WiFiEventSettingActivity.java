/*
 * Lets the user create or edit one scheduled event on a Wi-Fi device, then sends it to the device
 * and returns the device's refreshed event list. onCreate reads the device and mode from the
 * intent, builds or looks up the EventBean, and bindViews fills the labels and wheel pickers from
 * it. Child screens for name, repeat and alert all use request code 4343 and report back through
 * onActivityResult, told apart by result code. Picker moves rebuild the event time in
 * onPickerSelected. Saving calls DeviceSocketApi, whose reply arrives in onSuccess or onError
 * because onResume registers this activity as the callback.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.TitleBarActivity;
import ble.bean2.EventBean;
import app.loading.LoadingDialog;
import app.alarm.model.WiFiDeviceModel;
import app.ble.event.DeviceSocketApi;
import app.alarm.ui.WifiEventSettingLoadFailTask;
import app.ui.widget.animation.AnimatedProgress;
import app.util.date.DateListHelper;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.DeviceNameDailog;
import com.spark.reac.timatrix.view.wheelview.StringScrollPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WiFiEventSettingActivity extends TitleBarActivity implements View.OnClickListener,
	AnimatedProgress.OnPickerSelectedListener, DeviceSocketApi.DeviceResultCallback {

    public static final String TAG = WiFiEventSettingActivity.class.getSimpleName();

    public TextView eventNameView;
    public TextView repeatView;
    public TextView alertView;
    public TextView dateTimeView;
    public LinearLayout dateTimeLayout;

    /**
     * Device passed in the intent; its events list is both edited locally on save and replaced by
     * the server's list in onSuccess.
     */
    public WiFiDeviceModel deviceBean;
    public EventBean eventBean;

    /**
     * True unless the intent says otherwise; decides whether save appends a new event or
     * overwrites the one at number.
     */
    public boolean isAddMode;

    public StringScrollPicker monthPicker;
    public StringScrollPicker yearPicker;
    public StringScrollPicker dayOfMonthPicker;
    public StringScrollPicker hourPicker;
    public StringScrollPicker minutePicker;
    public StringScrollPicker amPmPicker;
    public StringScrollPicker dayOfWeekPicker;

    public String[] MONTHS;
    public String[] YEARS;
    public String[] DAYS;
    /**
     * Millisecond timestamps in the same order as DAYS, so a weekday picker position indexes both.
     */
    public ArrayList<Long> timestamps;

    public String[] dayOfMonthLabels;
    public String[] HOURS;
    public String[] minuteLabels;
    public String[] amPmLabels;

    /**
     * Working copy of the event time; initDatePickers loads it from eventBean and onPickerSelected
     * writes it back.
     */
    public Date date = new Date();

    /**
     * Current picker state: month is 0-based as in Calendar, dayOfMonth is 1-based, hour runs 0 to
     * 23.
     */
    public int month, dayOfMonth, year, hour, min, dayOfWeekIndex;

    /**
     * Starts false to match the GONE visibility set at the end of bindViews.
     */
    public boolean dateTimeVisible;

    /**
     * Index of the event in deviceBean.events: the list size in add mode, so the new event lands
     * at the end, else the position passed in.
     */
    public int number;

    @Override
    public void bindViews() {
	super.bindViews();

	dateTimeLayout = (LinearLayout) findViewById(R.id.date_time_set_ll);
	eventNameView = (TextView) findViewById(R.id.event_name_tv);
	dateTimeView = (TextView) findViewById(R.id.date_time_tv);
	repeatView = (TextView) findViewById(R.id.repeat_tv);
	alertView = (TextView) findViewById(R.id.alert_tv);

	titleView.setText(R.string.event_setting);
	findViewById(R.id.event_name_ll).setOnClickListener(this);
	findViewById(R.id.date_time_ll).setOnClickListener(this);
	findViewById(R.id.repeat_ll).setOnClickListener(this);
	findViewById(R.id.alert_ll).setOnClickListener(this);
	findViewById(R.id.save_bt).setOnClickListener(this);

	// Needs eventBean already set, since the pickers start from eventBean.getTime().
	initDatePickers();
	SimpleDateFormat dateFormat;
	if (deviceBean.is24Hour) {
	    dateFormat = new SimpleDateFormat("d MMM yyyy    HH:mm", Locale.ENGLISH);
	}else {
	    dateFormat = new SimpleDateFormat("d MMM yyyy    hh:mm aa", Locale.ENGLISH);
	}
	// A new event shows the current time; an existing one shows its stored time, repeat and alert.
	if(isAddMode){
	    dateTimeView.setText(dateFormat.format(new Date()));
	}else{
	    eventNameView.setText(eventBean.getEventName());
	    dateTimeView.setText(dateFormat.format(new Date(eventBean.getTime())));
	    showRepeatText();
	    showAlertText();
	}
	dateTimeLayout.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_event_setting);

	deviceBean = (WiFiDeviceModel) getIntent().getSerializableExtra("WiFiEventSettingActivity.WIFI_DEVICE_BEAN_EXTRA");
	isAddMode = getIntent().getBooleanExtra("WiFiEventSettingActivity.IS_ADD_EXTRA", true);
	if (isAddMode) {
	    eventBean = new EventBean();
	    // Taken before the new event is added, so with three events the new one gets number 3.
	    number = deviceBean.events.size();
	    eventBean.eventName = "Event 1";
	    eventBean.number = deviceBean.events.size();
	    eventBean.time = Calendar.getInstance().getTimeInMillis();
	    eventBean.repeat = 0;
	    eventBean.alert = 0;
	    eventBean.status = true;
	    eventBean.is24Hour = deviceBean.is24Hour;
	} else {
	    int position = getIntent().getIntExtra("WiFiEventSettingActivity.EVENT_BEAN_POSITION_EXTRA", 0);
	    eventBean = deviceBean.events.get(position);
	    number = position;
	}
	// Must follow the eventBean setup above, because bindViews and initDatePickers read it.
	bindViews();
	// A new event asks for its name straight away; the reply comes back through onActivityResult.
	if (isAddMode) {
	    Intent intent = new Intent(WiFiEventSettingActivity.this,
		    DeviceNameDailog.class);
	    intent.putExtra("DeviceNameDailog.NAME_TYPE", 2);
	    startActivityForResult(intent, 4343);
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// RESULT_OK with request 4343 is the name dialog; an empty or missing name falls back to a
	// numbered default.
	if (requestCode == 4343 && resultCode == RESULT_OK) {
	    if (data == null) {
		setDefaultEventName();
	    } else {
		String result = data.getStringExtra("DeviceNameDailog.NAME_EXTRA");
		if (result == null || result.equals("")) {
		    setDefaultEventName();
		} else {
		    eventBean.eventName = result;
		    eventNameView.setText(result);
		}
	    }
	} else if (requestCode == 4343 && resultCode == 24680) { //Repeat
	    int repeatCode = data.getIntExtra("EventSettingRepeatActivity.REPEAT_EXTRA", 0);
	    eventBean.repeat = repeatCode;
	    showRepeatText();
	} else if (requestCode == 4343 && resultCode == 24681) { //Alert
	    int alertCode = data.getIntExtra("EventSettingAlertActivity.ALERT_EXTRA", 0);
	    eventBean.alert = alertCode;
	    showAlertText();
	}
    }

    /**
     * Names the event one past the current count, so with two events the name becomes "Event3".
     */
    public void setDefaultEventName() {
	if (deviceBean.events == null) {
	    eventBean.eventName = "Event1";
	    eventNameView.setText("Event1");
	} else {
	    int size = deviceBean.events.size();
	    eventBean.eventName = "Event" + (size + 1);
	    eventNameView.setText("Event" + (size + 1));
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.back_ib:
	    finish();
	    break;
	case R.id.event_name_ll:
	    Intent intent = new Intent(WiFiEventSettingActivity.this,
		    DeviceNameDailog.class);
	    intent.putExtra("DeviceNameDailog.NAME_TYPE", 2);
	    // Prefills the dialog with the current event name.
	    if (deviceBean != null) {
		intent.putExtra("DeviceNameDailog.NAME_EXTRA", eventBean.getEventName());
	    } else {
		intent.putExtra("DeviceNameDailog.NAME_EXTRA", "Event 1");
	    }
	    startActivityForResult(intent, 4343);
	    break;
	case R.id.repeat_ll:
	    Intent intentRepeat = new Intent(WiFiEventSettingActivity.this, EventSettingRepeatActivity.class);
	    intentRepeat.putExtra("EventSettingRepeatActivity.REPEAT_EXTRA", eventBean.getRepeat());
	    startActivityForResult(intentRepeat, 4343);
	    break;
	case R.id.alert_ll:
	    Intent intentAlert = new Intent(WiFiEventSettingActivity.this, EventSettingAlertActivity.class);
	    startActivityForResult(intentAlert, 4343);
	    break;
	case R.id.date_time_ll:
	    // Toggles the picker panel and keeps dateTimeVisible in step with it.
	    if (dateTimeVisible) {
		dateTimeLayout.setVisibility(View.GONE);
	    } else {
		dateTimeLayout.setVisibility(View.VISIBLE);
	    }
	    dateTimeVisible = !dateTimeVisible;
	    break;
	case R.id.save_bt:
	    LoadingDialog.showLoadingCancelable(this, false);
	    // The local list is updated before the request is sent; onSuccess later replaces it with
	    // the device's own list.
	    ArrayList<EventBean> events = deviceBean.events;
	    if(isAddMode){
		events.add(eventBean);
		DeviceSocketApi.addEvent(deviceBean.deviceId, eventBean);
	    }else{
		events.set(number, eventBean);
		DeviceSocketApi.editEvent(deviceBean.deviceId, eventBean);
	    }
	    
	    // Time-out message, removed again in onDestroy
	    Message message = new Message();
	    message.obj = "set event time out!";
	    message.what = 4;
	    // The timeout fires after 2 * 60 * 1000 = 120000 ms, two minutes, unless the activity is
	    // destroyed first.
	    handler.sendMessageDelayed(message, 2 * 60 * 1000);
	    break;

	default:
	    break;
	}
    }

    /**
     * Maps repeat codes 0 to 5 to labels; any other value leaves the text as it was.
     */
    public final void showRepeatText() {
	int repeat = eventBean.getRepeat();
	if (repeat == 0) {
	    repeatView.setText(R.string.never);
	} else if (repeat == 1) {
	    repeatView.setText(R.string.daily);
	} else if (repeat == 2) {
	    repeatView.setText(R.string.weekly);
	} else if (repeat == 3) {
	    repeatView.setText(R.string.biweekly);
	} else if (repeat == 4) {
	    repeatView.setText(R.string.monthly);
	} else if (repeat == 5) {
	    repeatView.setText(R.string.yearly);
	}
    }

    /**
     * Maps alert codes 0 to 7 to labels; any other value leaves the text as it was.
     */
    public final void showAlertText() {
	int alert = eventBean.getAlert();
	if (alert == 0) {
	    alertView.setText(R.string.none);
	} else if (alert == 1) {
	    alertView.setText(R.string.minutes_15_before);
	} else if (alert == 2) {
	    alertView.setText(R.string.minutes_30_before);
	} else if (alert == 3) {
	    alertView.setText(R.string.hour_1_before);
	} else if (alert == 4) {
	    alertView.setText(R.string.hours_2_before);
	} else if (alert == 5) {
	    alertView.setText(R.string.day_1_before);
	} else if (alert == 6) {
	    alertView.setText(R.string.days_2_before);
	} else if (alert == 7) {
	    alertView.setText(R.string.week_1_before);
	}
    }

    public void initDatePickers() {
	final SimpleDateFormat dateFormat = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm", Locale.ENGLISH);
	Log.e(TAG, "date:" + dateFormat.format(date));
	Log.e(TAG, "date:" + dateFormat.format(new Date(eventBean.getTime())));
	// All later picker positions are derived from this copy of the event time.
	date.setTime(eventBean.getTime());
	MONTHS = DateListHelper.Companion.getMonthNames(WiFiEventSettingActivity.this);
	dayOfMonthLabels = DateListHelper.Companion.getDaysOfMonth(eventBean.getTime());
	YEARS = DateListHelper.Companion.getYears();
	ArrayList<String> daysList = DateListHelper.Companion.getDayLabels(100, 260);
	timestamps = DateListHelper.Companion.getDayTimestamps(100, 260);
	DAYS = new String[daysList.size()];
	DAYS = daysList.toArray(DAYS);
	amPmLabels = new String[] { "AM", "PM" };
	// Hour labels run "1" to "12", so position p shows hour p + 1.
	HOURS = new String[12];
	minuteLabels = new String[60];
	for (int i = 0; i < HOURS.length; i++) {
	    HOURS[i] = i + 1 + "";
	}
	// Minute labels are zero-padded, "00" to "59", so position equals the minute.
	for (int i = 0; i < minuteLabels.length; i++) {
	    if (i < 10) {
		minuteLabels[i] = "0" + i;
	    } else {
		minuteLabels[i] = i + "";
	    }
	}

	monthPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_month);
	dayOfMonthPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_day_of_month);
	yearPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_year);
	dayOfWeekPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_day);
	amPmPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_apm);
	hourPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_hour);
	minutePicker = (StringScrollPicker) findViewById(R.id.scroll_picker_min);

	Calendar cal = Calendar.getInstance();
	cal.setTime(date);
	SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
	SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.ENGLISH);
	month = cal.get(Calendar.MONTH);
	dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	year = cal.get(Calendar.YEAR);
	// Reads the hour in 24-hour form, 0 to 23.
	hour = Integer.parseInt(hourFormat.format(date));
	min = Integer.parseInt(minuteFormat.format(date));
	SimpleDateFormat dayLabelFormat = new SimpleDateFormat("EEE d MMM", Locale.ENGLISH);
	// Finds the weekday list entry whose "EEE d MMM" text equals the event date; this only matches
	// if the helper's labels use that same pattern. If nothing matches, dayOfWeekIndex keeps its
	// earlier value, and the last match wins if there are several.
	for (int i = 0; i < daysList.size(); i++) {
	    if (dayLabelFormat.format(date).equals(daysList.get(i))) {
		dayOfWeekIndex = i;
	    }
	}
	Log.e(TAG, "eventBean.getTime:" + dateFormat.format(date));
	monthPicker.setData(new ArrayList<String>(Arrays.asList(MONTHS)));
	dayOfMonthPicker.setData(new ArrayList<String>(Arrays
		.asList(dayOfMonthLabels)));
	yearPicker.setData(new ArrayList<String>(Arrays.asList(YEARS)));
	dayOfWeekPicker.setData(new ArrayList<String>(Arrays.asList(DAYS)));
	amPmPicker.setData(new ArrayList<String>(Arrays.asList(amPmLabels)));
	hourPicker.setData(new ArrayList<String>(Arrays.asList(HOURS)));
	minutePicker.setData(new ArrayList<String>(Arrays.asList(minuteLabels)));
	monthPicker.setSelectedPosition(month);
	dayOfMonthPicker.setSelectedPosition(dayOfMonth - 1);
	// The year list starts at 2010
	yearPicker.setSelectedPosition(year - 2010);
	dayOfWeekPicker.setSelectedPosition(dayOfWeekIndex);
	Log.e(TAG, "事件时间：" + hour);
	// Converts 0-23 to the 1-12 wheel: hour 0 gives (0 + 11) % 12 = 11, label "12", AM; hour 13
	// gives 24 % 12 = 0, label "1", PM.
	if (hour < 12) {
	    hourPicker.setSelectedPosition((hour + 11) % 12);
	    amPmPicker.setSelectedPosition(0);
	} else {
	    hourPicker.setSelectedPosition((hour + 11) % 12);
	    amPmPicker.setSelectedPosition(1);
	}
	minutePicker.setSelectedPosition(min);

	// Listeners are attached last so the initial selections above are set before any callback
	// logic runs.
	monthPicker.setOnSelectedListener(this);
	dayOfMonthPicker.setOnSelectedListener(this);
	yearPicker.setOnSelectedListener(this);
	dayOfWeekPicker.setOnSelectedListener(this);
	amPmPicker.setOnSelectedListener(this);
	hourPicker.setOnSelectedListener(this);
	minutePicker.setOnSelectedListener(this);
    }

    @Override
    public void onPickerSelected(AnimatedProgress picker, int position) {
	// This local shadows the date field: the weekday picker's date, read by its case; the rest uses
	// this.date.
	Date date = new Date(timestamps.get(dayOfWeekPicker
		.getSelectedPosition()));
	Calendar cal = Calendar.getInstance();
	// Each case updates only the fields its picker controls; the shared code after the switch
	// rebuilds the full time from all of them.
	switch (picker.getId()) {
	case R.id.scroll_picker_month:
	    month = position;
	    // Uses day 1 so the month's own length is looked up, treating the label array length as
	    // the day count.
	    cal.set(year, month, 1);
	    dayOfMonthLabels = DateListHelper.Companion.getDaysOfMonth(cal.getTimeInMillis());
	    dayOfMonthPicker.setData(new ArrayList<String>(Arrays
		    .asList(dayOfMonthLabels)));
	    // Clamps the day into the new month: day 31 moving to a 30-day month becomes 30.
	    if (dayOfMonth > dayOfMonthLabels.length) {
		dayOfMonth = dayOfMonthLabels.length;
	    }
	    dayOfMonthPicker.setSelectedPosition(dayOfMonth - 1);
	    break;
	case R.id.scroll_picker_day:
	    // The weekday list picks a whole date; the date pickers follow it.
	    cal.setTime(date);
	    year = cal.get(Calendar.YEAR);
	    month = cal.get(Calendar.MONTH);
	    dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	    dayOfMonthLabels = DateListHelper.Companion.getDaysOfMonth(date.getTime());
	    dayOfMonthPicker.setData(new ArrayList<String>(Arrays
		    .asList(dayOfMonthLabels)));
	    monthPicker.setSelectedPosition(month);
	    dayOfMonthPicker.setSelectedPosition(dayOfMonth - 1);
	    yearPicker.setSelectedPosition(year - 2010);
	    break;
	case R.id.scroll_picker_day_of_month:
	    // Positions are 0-based, so position 0 is day 1.
	    dayOfMonth = position + 1;
	    break;
	case R.id.scroll_picker_year:
	    year = position + 2010;
	    // Only February's length depends on the year
	    if (month == Calendar.FEBRUARY) {
		cal.set(year, month, 1);
		dayOfMonthLabels = DateListHelper.Companion.getDaysOfMonth(cal.getTimeInMillis());
		dayOfMonthPicker.setData(new ArrayList<String>(Arrays
			.asList(dayOfMonthLabels)));
		if (dayOfMonth > dayOfMonthLabels.length) {
		    dayOfMonth = dayOfMonthLabels.length;
		}
		dayOfMonthPicker.setSelectedPosition(dayOfMonth - 1);
	    }
	    break;
	case R.id.scroll_picker_apm:
	    // Rebuilds the 24-hour value from the hour wheel: position 11 ("12") gives 0 for AM and 12
	    // for PM; position 0 ("1") gives 1 or 13.
	    if (position == 1) {
		hour = (hourPicker.getSelectedPosition() + 1) % 12 + 12;
	    } else {
		hour = (hourPicker.getSelectedPosition() + 1) % 12;
	    }
	    break;
	case R.id.scroll_picker_hour:
	    // Same conversion as the AM/PM case, using the new hour position and the current AM/PM
	    // choice.
	    if (amPmPicker.getSelectedPosition() == 1) {
		hour = (position + 1) % 12 + 12;
	    } else {
		hour = (position + 1) % 12;
	    }
	    break;
	case R.id.scroll_picker_min:
	    min = position;
	    break;
	default:
	    break;
	}
	// The Calendar comes from getInstance and is not cleared, so seconds and milliseconds are
	// those of the current moment.
	cal.set(year, month, dayOfMonth, hour, min);
	this.date.setTime(cal.getTimeInMillis());
	// Every picker change is written straight into eventBean, which is what save sends.
	eventBean.time = this.date.getTime();
	Log.e(TAG, "事件时间：" + hour);
	Log.e(TAG, "事件日期时间：" + new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(this.date));
	dateTimeView.setText(DateListHelper.Companion.formatEventTime(WiFiEventSettingActivity.this,
		eventBean.getTime(), deviceBean.is24Hour));
    }

    @Override
    public void onDestroy() {
	// Drops the pending save timeout so it cannot be handled once this activity has gone.
	handler.removeMessages(4);
	super.onDestroy();
    }

    @Override
    public void onResume() {
	super.onResume();
	// DeviceSocketApi holds a single callback field, so results go to whichever screen registered
	// last; this one registers each time it resumes.
	DeviceSocketApi.deviceResultCallback = this;
    }

    @Override
    public void onError(String error) {
	// runOnUiThread posts the failure task to the main thread, where views may be touched.
	runOnUiThread(new WifiEventSettingLoadFailTask(
		WiFiEventSettingActivity.this));
    }

    @Override
    public void onSuccess(String result, String json) throws JSONException {
	// Any other result string is ignored, leaving the loading dialog and the pending timeout in
	// place.
	if (result.equals("Set event success.") || result.equals("Edit event success.")) {
	    LoadingDialog.stopLoading();
	    // The reply holds the device's full event list, which replaces the local one.
	    JSONArray jsonArray = new JSONArray(json);
	    ArrayList<EventBean> events = new ArrayList<EventBean>();
	    for (int i = 0; i < jsonArray.length(); i++) {
		EventBean event = new EventBean();
		JSONObject jobj = jsonArray.getJSONObject(i);
		event.eventId = jobj.getString("_id");
		event.eventName = jobj.getString("event_name");
		event.number =  jobj.getInt("event_index");
		event.status = jobj.getBoolean("enable");
		event.repeat = jobj.getInt("repeat");
		event.alert = jobj.getInt("alert");
		event.is24Hour = deviceBean.is24Hour;
		int year = jobj.getInt("year");
		int month = jobj.getInt("month");
		int day = jobj.getInt("day");
		int hour = jobj.getInt("hour");
		int min = jobj.getInt("minute");
		Calendar calendar = Calendar.getInstance();
		// The device reports a year offset from 2000 and a 1-based month, so 2000 is added and 1
		// subtracted to fit Calendar; seconds are zeroed.
		calendar.set(year + 2000, month - 1, day, hour, min, 0);
		event.time = calendar.getTimeInMillis();
		events.add(event);
	    }
	    Log.e(TAG, "存储成功事件列表：" + events);
	    Log.e(TAG, "存储成功事件列表："+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(events.get(0).getTime()));
	    // Replaces the list changed in onClick with the device's version, including the eventId
	    // values it assigned.
	    deviceBean.events = events;
	    Intent intent = new Intent();
	    intent.putExtra("WiFiEventSettingActivity.WIFI_DEVICE_BEAN_EXTRA", deviceBean);
	    // Returns the updated device to the caller as the result before closing.
	    setResult(RESULT_OK, intent);
	    finish();
	}
    }
}
