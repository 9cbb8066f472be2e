/*
 * Lets a user create or edit one of five numbered alarm slots (0 to 4) on a Wi-Fi device and sends
 * the result through DeviceSocketApi. onCreate reads the device model, the list position and the
 * add/edit flag from the launching intent and picks the alarm being edited. bindViews then fills
 * the pickers, slot badges, weekday toggles and option labels from that alarm or from defaults.
 * Option rows open picker activities with request code 4444, and onActivityResult copies each
 * answer into a field. Saving copies every field into alarmBean and sends it; onSuccess rebuilds
 * the device's alarm list from the reply and hands it back to the caller.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base.TitleBarActivity;
import ble.bean2.AlarmBean;
import app.loading.LoadingDialog;
import app.alarm.model.WiFiDeviceModel;
import app.ble.event.DeviceSocketApi;
import app.alarm.ui.FailToastAlarmSettingTask;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.DeviceNameDailog;
import com.spark.reac.timatrix.view.wheelview.StringScrollPicker;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives onSuccess and onError from DeviceSocketApi once onResume has registered this instance
 * as the result callback.
 */
public class WiFiAlarmSettingActivity extends TitleBarActivity implements DeviceSocketApi.DeviceResultCallback {
    public String TAG = WiFiAlarmSettingActivity.class.getSimpleName();

    /**
     * Slot badges num1Text to num5Text stand for slots 0 to 4, and each weekday label's color
     * shows its on/off state.
     */
    public TextView alarmNameText, clearAllText, num1Text, num2Text, num3Text, num4Text, num5Text, monText, tuesText, wedText, thurText, friText, satText, sunText, ringtoneText, periodText, intervalText, frequencyText;

    public StringScrollPicker apmPicker;
    public StringScrollPicker hourPicker;
    public StringScrollPicker minutePicker;
    public SeekBar volumeSeekBar;

    /**
     * Chooses between addAlarm and editAlarm on save, and whether bindViews picks the first free
     * slot or keeps the edited alarm's slot.
     */
    public boolean isAddMode;
    public WiFiDeviceModel deviceBean;
    /**
     * Index into deviceBean.alarms of the alarm to edit, defaulting to 0; only read when isAddMode
     * is false.
     */
    public int position;
    /**
     * Picker labels built by initPickers; a label's position is the value the pickers use, except
     * for hours (see initPickers).
     */
    public String[] apmLabels, HOURS, minuteLabels;

    /**
     * Alarm being edited; null in add mode until save creates it, and also null in edit mode when
     * position is outside the list.
     */
    public AlarmBean alarmBean;
    /**
     * Weekday flags that save copies into alarmBean; bindViews overwrites them only when alarmBean
     * exists.
     */
    public boolean sunEnabled = true, monEnabled = true, tuesEnabled = true, wedEnabled = true, thurEnabled = true, friEnabled = true, satEnabled = true;

    /**
     * Ringtone code 1 to 6, as mapped to labels in updateRingtoneText.
     */
    public int ringtoneType = 1;
    /**
     * Ring duration in minutes, shown as e.g. "2mins".
     */
    public int period = 2;
    /**
     * Interval code, shown as (intervalIndex+1)*5 minutes: 0 shows 5, 2 shows 15.
     */
    public int intervalIndex = 0;
    /**
     * Frequency code 0 to 3, as mapped in updateFrequencyText.
     */
    public int frequency = 1;
    /**
     * Slot number 0 to 4 that save writes into alarmBean.number.
     */
    public int index = 0;

    /**
     * Flipped by each tap on the clear-all label, regardless of the current day flags, so the
     * first tap always selects every day.
     */
    public boolean selectAll = false;
    /**
     * Slot chosen when the screen was built; reset returns the selection to it.
     */
    public int currentIndex = 1;

    /**
     * Greys out and disables the badge of a slot already used by another alarm, so it no longer
     * takes clicks; numbers outside 0 to 4 change nothing.
     */
    public void disableNumberView(int nIndex) {
        if (nIndex == 0) {
            num1Text.setBackground(null);
            num1Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num1Text.setEnabled(false);
        } else if (nIndex == 1) {
            num2Text.setBackground(null);
            num2Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num2Text.setEnabled(false);
        } else if (nIndex == 2) {
            num3Text.setBackground(null);
            num3Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num3Text.setEnabled(false);
        } else if (nIndex == 3) {
            num4Text.setBackground(null);
            num4Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num4Text.setEnabled(false);
        } else if (nIndex == 4) {
            num5Text.setBackground(null);
            num5Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num5Text.setEnabled(false);
        }
    }

    /**
     * Clears the highlight on all five badges, then highlights only the given slot; a number
     * outside 0 to 4 leaves none highlighted. It does not check whether that badge is disabled.
     */
    public void selectNumberView(int nIndex) {
        num1Text.setBackground(null);
        num2Text.setBackground(null);
        num3Text.setBackground(null);
        num4Text.setBackground(null);
        num5Text.setBackground(null);

        if (nIndex == 0) {
            num1Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        } else if (nIndex == 1) {
            num2Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        } else if (nIndex == 2) {
            num3Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        } else if (nIndex == 3) {
            num4Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        } else if (nIndex == 4) {
            num5Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.alarm_setting);
        apmPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_apm);
        hourPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_hour);
        minutePicker = (StringScrollPicker) findViewById(R.id.scroll_picker_min);
        // Gives the pickers their data and default positions first; the edit branch below then
        // overrides those positions.
        initPickers();

        alarmNameText = (TextView) findViewById(R.id.alarm_name_tv);
        clearAllText = (TextView) findViewById(R.id.clear_all_tv);
        num1Text = (TextView) findViewById(R.id.num_1_tv);
        num2Text = (TextView) findViewById(R.id.num_2_tv);
        num3Text = (TextView) findViewById(R.id.num_3_tv);
        num4Text = (TextView) findViewById(R.id.num_4_tv);
        num5Text = (TextView) findViewById(R.id.num_5_tv);
        monText = (TextView) findViewById(R.id.mon_tv);
        tuesText = (TextView) findViewById(R.id.tues_tv);
        wedText = (TextView) findViewById(R.id.wed_tv);
        thurText = (TextView) findViewById(R.id.thur_tv);
        friText = (TextView) findViewById(R.id.fri_tv);
        satText = (TextView) findViewById(R.id.sat_tv);
        sunText = (TextView) findViewById(R.id.sun_tv);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
        ringtoneText = (TextView) findViewById(R.id.ringtone_tv);
        periodText = (TextView) findViewById(R.id.period_tv);
        intervalText = (TextView) findViewById(R.id.interval_tv);
        frequencyText = (TextView) findViewById(R.id.frequency_tv);

        // All clickable views share this activity as listener, and onClick dispatches on the view
        // id.
        num1Text.setOnClickListener(this);
        num2Text.setOnClickListener(this);
        num3Text.setOnClickListener(this);
        num4Text.setOnClickListener(this);
        num5Text.setOnClickListener(this);
        clearAllText.setOnClickListener(this);
        monText.setOnClickListener(this);
        tuesText.setOnClickListener(this);
        wedText.setOnClickListener(this);
        thurText.setOnClickListener(this);
        friText.setOnClickListener(this);
        satText.setOnClickListener(this);
        sunText.setOnClickListener(this);

        findViewById(R.id.alarm_name_ll).setOnClickListener(this);
        findViewById(R.id.rindtone_ll).setOnClickListener(this);
        findViewById(R.id.period_ll).setOnClickListener(this);
        findViewById(R.id.interval_ll).setOnClickListener(this);
        findViewById(R.id.frequency_ll).setOnClickListener(this);
        findViewById(R.id.reset_bt).setOnClickListener(this);
        findViewById(R.id.save_bt).setOnClickListener(this);

        // Add mode: every slot used by an existing alarm is disabled, then the first free one is
        // selected.
        if (isAddMode) {

            // A null list disables no slot, so slot 0 is selected.
            ArrayList<AlarmBean> list = deviceBean.alarms;
            Log.e(TAG, "list:" + list);
            boolean index1Enabel = true;
            boolean index2Enabel = true;
            boolean index3Enabel = true;
            boolean index4Enabel = true;
            boolean index5Enabel = true;

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {

                    AlarmBean bean = list.get(i);

                    // This local shadows the field index, so the loop only marks used slots; the
                    // field is assigned after the loop.
                    int index = bean.getNumber();

                    if (index == 0) {
                        index1Enabel = false;
                    } else if (index == 1) {
                        index2Enabel = false;
                    } else if (index == 2) {
                        index3Enabel = false;
                    } else if (index == 3) {
                        index4Enabel = false;
                    } else if (index == 4) {
                        index5Enabel = false;
                    }

                    // Slot numbers outside 0 to 4 mark nothing and disable nothing.
                    disableNumberView(index);
                }
            }

            Log.e(TAG, "index1Enabel:" + index1Enabel);
            Log.e(TAG, "index2Enabel:" + index2Enabel);
            Log.e(TAG, "index3Enabel:" + index3Enabel);
            Log.e(TAG, "index4Enabel:" + index4Enabel);
            Log.e(TAG, "index5Enabel:" + index5Enabel);

            // The new alarm takes the first slot that no existing alarm uses
            if (index1Enabel) {
                index = 0;
            } else if (index2Enabel) {
                index = 1;
            } else if (index3Enabel) {
                index = 2;
            } else if (index4Enabel) {
                index = 3;
            } else if (index5Enabel) {
                index = 4;
            }

            // When all five slots are used, no branch above runs and index keeps its current
            // value, 0 unless changed before.
            selectNumberView(index);

        } else {
            // Edit mode: slots of all other alarms are disabled, but the edited alarm's own slot
            // (index, set in onCreate) stays selectable.
            ArrayList<AlarmBean> list = deviceBean.alarms;
            Log.e(TAG, "list:" + list);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AlarmBean bean = list.get(i);
                    int tempIndex = bean.getNumber();
                    if (tempIndex != index) {
                        disableNumberView(tempIndex);
                    }
                }
            }

            selectNumberView(index);

            int hour = alarmBean.getHour();
            Log.e(TAG, "闹钟时间：" + hour);
            // Stored hours run 0..23 while the hour picker holds "1".."12", so hours below 12 are
            // shown as AM and the others as PM, at position (hour+11)%12. For example, 0 goes to
            // position 11 ("12") with AM, and 18 goes to position 5 ("6") with PM.
            if (hour < 12) {
                hourPicker.setSelectedPosition((hour + 11) % 12);
                apmPicker.setSelectedPosition(0);
            } else {
                hourPicker.setSelectedPosition((hour + 11) % 12);
                apmPicker.setSelectedPosition(1);
            }
            // Minute labels are "00" to "59" in order, so the minute value is also its picker
            // position, e.g. 7 selects "07".
            minutePicker.setSelectedPosition(alarmBean.getMinute());
            // The stored sound volume is used directly as the seek bar progress.
            volumeSeekBar.setProgress(alarmBean.getSoundVol());

        }

        Log.e(TAG, "编辑闹钟alarmBean:" + alarmBean);
        // When an alarm exists, each weekday flag and its label color come from it, and so do the
        // option fields and their labels.
        if (alarmBean != null) {
            if (alarmBean.isMonday()) {
                monEnabled = true;
                monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            } else {
                monEnabled = false;
                monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }

            if (alarmBean.isTuesday()) {
                tuesEnabled = true;
                tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            } else {
                tuesEnabled = false;
                tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }

            if (alarmBean.isWednesday()) {
                wedEnabled = true;
                wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            } else {
                wedEnabled = false;
                wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }

            if (alarmBean.isThursday()) {
                thurEnabled = true;
                thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            } else {
                thurEnabled = false;
                thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }

            if (alarmBean.isFriday()) {
                friEnabled = true;
                friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            } else {
                friEnabled = false;
                friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }

            if (alarmBean.isSaturday()) {
                satEnabled = true;
                satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            } else {
                satEnabled = false;
                satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }

            if (alarmBean.isSunday()) {
                sunEnabled = true;
                sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            } else {
                sunEnabled = false;
                sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }

            ringtoneType = alarmBean.getRingType();
            updateRingtoneText();

            period = alarmBean.getTimePeriod();
            // The duration is shown raw with a "mins" suffix, e.g. 10 shows "10mins".
            periodText.setText(period + "mins");

            intervalIndex = alarmBean.getInterval();
            // Interval 1 shows "10mins", interval 3 shows "20mins".
            intervalText.setText((intervalIndex + 1) * 5 + "mins");

            frequency = alarmBean.getFrequency();
            updateFrequencyText();

            alarmNameText.setText(alarmBean.getName());
        } else {
            // With no alarm, the default ringtone follows the user type: type 2 gives 2, type 3
            // gives 3, any other keeps 1.
            if (deviceBean.getUser().getUserType() == 2) {
                ringtoneType = 2;
            } else if (deviceBean.getUser().getUserType() == 3) {
                ringtoneType = 3;
            }

            updateRingtoneText();
        }

        // Snapshot of the starting slot so reset can restore it after the user taps other badges.
        currentIndex = index;
    }

    @Override
    public void onError(String errorMsg) {
        runOnUiThread(new FailToastAlarmSettingTask(this));
    }

    /**
     * Codes 0 to 3 pick the 5-times, 8-times, 12-times and continuous labels; any other value
     * leaves the text unchanged.
     */
    public void updateFrequencyText() {
        if (frequency == 0) {
            frequencyText.setText(R.string.times_5);
        } else if (frequency == 1) {
            frequencyText.setText(R.string.times_8);
        } else if (frequency == 2) {
            frequencyText.setText(R.string.times_12);
        } else if (frequency == 3) {
            frequencyText.setText(R.string.continue_text);
        }
    }

    @Override
    public void onSuccess(String message, String response) throws JSONException {

        // message is the reply's status text. Only these two exact strings are handled, and any
        // other message is ignored, so the loading dialog stays up.
        if (message.equals("Set alarm success.") || message.equals("Edit alarm success.")) {
            // Closes the non-cancelable dialog opened on save.
            LoadingDialog.stopLoading();
            if (alarmBean == null) {
                alarmBean = new AlarmBean();
            }

            JSONObject object = new JSONObject(response);
            JSONArray jsonArray = object.getJSONArray("alarm");
            ArrayList<AlarmBean> alarmList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                AlarmBean bean = new AlarmBean();
                // The server's record id, kept as rowId on each bean.
                bean.rowId = jsonObject.getString("_id");
                bean.setName(jsonObject.getString("name"));
                bean.setHour(jsonObject.getInt("hour"));
                bean.setMinute(jsonObject.getInt("minute"));
                // The server's alarm_index becomes the bean's slot number.
                bean.number = jsonObject.getInt("alarm_index");
                // repeat1 to repeat7 map to Monday through Sunday; only the value 1 counts as on,
                // any other value as off.
                bean.Mon = jsonObject.getInt("repeat1") == 1;
                bean.Tues = jsonObject.getInt("repeat2") == 1;
                bean.Wed = jsonObject.getInt("repeat3") == 1;
                bean.Thur = jsonObject.getInt("repeat4") == 1;
                bean.Fri = jsonObject.getInt("repeat5") == 1;
                bean.Sat = jsonObject.getInt("repeat6") == 1;
                bean.Sun = jsonObject.getInt("repeat7") == 1;
                bean.setRingType(jsonObject.getInt("ringType"));
                bean.setTimePeriod(jsonObject.getInt("timePeriod"));
                bean.setSoundVol(jsonObject.getInt("soundVol"));
                bean.setInterval(jsonObject.getInt("interval"));
                bean.setFrequency(jsonObject.getInt("frequency"));
                bean.setStatus(jsonObject.getBoolean("status"));
                bean.setUserId(jsonObject.getString("user_id"));
                alarmList.add(bean);
            }

            // Replaces the device's alarm list wholesale with the server's list, so the caller
            // sees exactly what the server now holds.
            deviceBean.alarms = alarmList;

            Intent intent = new Intent();
            // Returns the model under the same extra key it was launched with, so the caller can
            // read the updated list the same way.
            intent.putExtra("BLEAlarmSettingActivity.WIFI_DEVICE_BEAN_EXTRA", deviceBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Hour labels are "1" to "12" at positions 0 to 11, so a label equals its position plus one;
     * minute labels are "00" to "59" at positions 0 to 59.
     */
    public void initPickers() {
        apmLabels = new String[]{"AM", "PM"};
        HOURS = new String[12];
        minuteLabels = new String[60];

        for (int i = 0; i < HOURS.length; i++) {
            HOURS[i] = "" + (i + 1);
        }

        for (int i = 0; i < minuteLabels.length; i++) {

            if (i < 10) {
                minuteLabels[i] = "0" + i;
            } else {
                minuteLabels[i] = "" + i;
            }
        }

        apmPicker.setData(new ArrayList<String>(Arrays.asList(apmLabels)));
        hourPicker.setData(new ArrayList<String>(Arrays.asList(HOURS)));
        minutePicker.setData(new ArrayList<String>(Arrays.asList(minuteLabels)));

        // Defaults are PM, position 10 ("11") and "00", i.e. 11:00 PM, which save turns into hour
        // 23.
        apmPicker.setSelectedPosition(1);
        hourPicker.setSelectedPosition(10);
        minutePicker.setSelectedPosition(0);
    }

    /**
     * Codes 1 to 6 each pick one ringtone label; any other value leaves the text unchanged.
     */
    public void updateRingtoneText() {
        if (ringtoneType == 1) {
            ringtoneText.setText(R.string.crescendo);
        } else if (ringtoneType == 2) {
            ringtoneText.setText(R.string.classic_bell);
        } else if (ringtoneType == 3) {
            ringtoneText.setText(R.string.alert);
        } else if (ringtoneType == 4) {
            ringtoneText.setText(R.string.celebration);
        } else if (ringtoneType == 5) {
            ringtoneText.setText(R.string.nature);
        } else if (ringtoneType == 6) {
            ringtoneText.setText(R.string.digital_alarm);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each picker screen answers with its own result code
        if (requestCode == 4444 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The name is kept only in this label; save reads it back from the label.
            String name = data.getStringExtra("DeviceNameDailog.NAME_EXTRA");
            alarmNameText.setText(name);
        } else if (requestCode == 4444 && resultCode == 987) {
            // If the extra is missing, the default passed here is used: ringtone 1, duration 2,
            // interval 0, frequency 0.
            ringtoneType = data.getIntExtra("RingtoneActivity.RINGTONE_NUMBER", 1);
            updateRingtoneText();
        } else if (requestCode == 4444 && resultCode == 9588) {
            period = data.getIntExtra("AlarmDurationActivity.ALARM_DURATION_MINS", 2);
            periodText.setText(period + "mins");
        } else if (requestCode == 4444 && resultCode == 47898) {
            intervalIndex = data.getIntExtra("IntervalActivity.INTERVAL_MINS", 0);
            intervalText.setText((intervalIndex + 1) * 5 + "mins");
        } else if (requestCode == 4444 && resultCode == 57082) {
            frequency = data.getIntExtra("FrequencyActivity.FREQUENCY_NUMBER", 0);
            updateFrequencyText();
        }

    }

    @Override
    public void onClick(View v) {

        Intent intent;
        int id = v.getId();
        switch (id) {
            case R.id.back_ib:
                // Going back reports RESULT_OK with no data, so the caller gets no updated model.
                setResult(RESULT_OK, null);
                finish();
                break;
            case R.id.alarm_name_ll:
                intent = new Intent(this, DeviceNameDailog.class);
                intent.putExtra("DeviceNameDailog.NAME_TYPE", 2);
                if (alarmBean != null) {
                    intent.putExtra("DeviceNameDailog.NAME_EXTRA", alarmBean.getName());
                } else {
                    // A new alarm offers "Alarm 1" as the starting name.
                    intent.putExtra("DeviceNameDailog.NAME_EXTRA", "Alarm 1");
                }

                startActivityForResult(intent, 4444);
                break;
            case R.id.clear_all_tv:
                // Example: from false, the first tap sets true and selects every day, and the
                // second clears them all.
                selectAll = !selectAll;
                setAllDays(selectAll);
                break;
            case R.id.num_1_tv:
                // Disabled badges get no click events, so only free slots or the edited alarm's
                // own slot reach these cases.
                index = 0;
                selectNumberView(index);
                break;
            case R.id.num_2_tv:
                index = 1;
                selectNumberView(index);
                break;
            case R.id.num_3_tv:
                index = 2;
                selectNumberView(index);
                break;
            case R.id.num_4_tv:
                index = 3;
                selectNumberView(index);
                break;
            case R.id.num_5_tv:
                index = 4;
                selectNumberView(index);
                break;
            case R.id.mon_tv:
                // Each weekday label flips its flag and switches its color between blue for on and
                // gray for off.
                if (monEnabled) {
                    monEnabled = false;
                    monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    monEnabled = true;
                    monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.tues_tv:
                if (tuesEnabled) {
                    tuesEnabled = false;
                    tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    tuesEnabled = true;
                    tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.wed_tv:
                if (wedEnabled) {
                    wedEnabled = false;
                    wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    wedEnabled = true;
                    wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.thur_tv:
                if (thurEnabled) {
                    thurEnabled = false;
                    thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    thurEnabled = true;
                    thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.fri_tv:
                if (friEnabled) {
                    friEnabled = false;
                    friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    friEnabled = true;
                    friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.sat_tv:
                if (satEnabled) {
                    satEnabled = false;
                    satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    satEnabled = true;
                    satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.sun_tv:
                if (sunEnabled) {
                    sunEnabled = false;
                    sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    sunEnabled = true;
                    sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.rindtone_ll:
                intent = new Intent(this, RingtoneActivity.class);
                intent.putExtra("RingtoneActivity.RINGTONE_TYPE_EXTRA", ringtoneType);
                startActivityForResult(intent, 4444);
                break;
            case R.id.period_ll:
                intent = new Intent(this, AlarmDurationActivity.class);
                intent.putExtra("AlarmDurationActivity.ALARM_DURATION_MINS", period);
                startActivityForResult(intent, 4444);
                break;
            case R.id.interval_ll:
                intent = new Intent(this, IntervalActivity.class);
                intent.putExtra("IntervalActivity.INTERVAL_MINS", intervalIndex);
                startActivityForResult(intent, 4444);
                break;
            case R.id.frequency_ll:
                intent = new Intent(this, FrequencyActivity.class);
                intent.putExtra("FrequencyActivity.FREQUENCY_NUMBER", frequency);
                startActivityForResult(intent, 4444);
                break;
            case R.id.reset_bt:
                reset();
                break;
            case R.id.save_bt:
                // A new alarm starts with status true; an edited alarm keeps its existing status.
                if (alarmBean == null) {
                    alarmBean = new AlarmBean();
                    alarmBean.setStatus(true);
                }
                alarmBean.setName(alarmNameText.getText().toString());
                alarmBean.Sun = sunEnabled;
                alarmBean.Mon = monEnabled;
                alarmBean.Tues = tuesEnabled;
                alarmBean.Wed = wedEnabled;
                alarmBean.Thur = thurEnabled;
                alarmBean.Fri = friEnabled;
                alarmBean.Sat = satEnabled;

                // 12-hour picker value to 24-hour clock
                int hour = Integer.parseInt(hourPicker.getSelectedItem().toString()) % 12;
                // Worked: "12" with AM gives 12%12 = 0; "12" with PM gives 0+12 = 12; "6" with PM
                // gives 6+12 = 18.
                if (apmPicker.getSelectedPosition() == 1) {
                    hour = hour + 12;
                }

                alarmBean.setHour(hour);
                alarmBean.setMinute(Integer.parseInt(minutePicker.getSelectedItem().toString()));
                // The selected slot, which an edit may change to another free slot.
                alarmBean.number = index;
                alarmBean.setRingType(ringtoneType);
                alarmBean.setTimePeriod(period);
                // The seek bar progress is stored as the alarm's sound volume.
                alarmBean.setSoundVol(volumeSeekBar.getProgress());
                alarmBean.setInterval(intervalIndex);
                alarmBean.setFrequency(frequency);

                if (isAddMode) {
                    // Both calls also pass the user's type; the reply arrives later through
                    // onSuccess or onError.
                    DeviceSocketApi.addAlarm(deviceBean.deviceId, alarmBean, deviceBean.getUser().getUserType());
                } else {
                    DeviceSocketApi.editAlarm(deviceBean.deviceId, alarmBean, deviceBean.getUser().getUserType());
                }

                // The dialog cannot be cancelled by the user; onSuccess closes it on a matching
                // reply.
                LoadingDialog.showLoadingCancelable(this, false);
                // Delayed message with what 3 sent to the inherited handler after 120000 ms (two
                // minutes); onDestroy removes any pending one.
                Message msg = new Message();
                msg.obj = "set alarm time out!";
                msg.what = 3;
                handler.sendMessageDelayed(msg, 120000L);

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the launching extras first, because bindViews depends on deviceBean, isAddMode,
        // index and alarmBean.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        deviceBean = (WiFiDeviceModel) getIntent().getSerializableExtra("BLEAlarmSettingActivity.WIFI_DEVICE_BEAN_EXTRA");
        position = getIntent().getIntExtra("BLEAlarmSettingActivity.ALARM_BEAN_POSITION_EXTRA", 0);
        isAddMode = getIntent().getBooleanExtra("BLEAlarmSettingActivity.IS_ADD_EXTRA", false);
        if (!isAddMode) {
            Log.e(TAG, "编辑闹钟");
            // If position is outside the list, alarmBean stays null and index stays 0.
            if (deviceBean.alarms != null && deviceBean.alarms.size() > position) {
                alarmBean = deviceBean.alarms.get(position);
                // The edited alarm's slot becomes the starting selection.
                index = alarmBean.getNumber();
            }
        }
        bindViews();
    }

    @Override
    public void onDestroy() {
        // Removes the pending what-3 timeout so it cannot be handled after the activity is gone.
        handler.removeMessages(3);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // deviceResultCallback is a static field, so results go to whichever registered instance
        // resumed last.
        DeviceSocketApi.deviceResultCallback = this;
    }

    /**
     * Restores default values for time, slot, ringtone, duration, volume, interval and frequency,
     * and clears all days; the AM/PM picker and the name are left as they are.
     */
    public void reset() {
        setAllDays(false);
        hourPicker.setSelectedPosition(10);
        minutePicker.setSelectedPosition(0);

        // Goes back to the slot chosen when the screen was built, not to slot 0.
        index = currentIndex;
        selectNumberView(index);

        ringtoneType = 1;
        updateRingtoneText();

        period = 2;
        periodText.setText(period + "mins");

        // Default volume progress after reset is 1.
        volumeSeekBar.setProgress(1);

        intervalIndex = 0;
        intervalText.setText((intervalIndex + 1) * 5 + "mins");

        frequency = 1;
        updateFrequencyText();
    }

    /**
     * Sets all seven day flags and label colors at once, and makes the clear-all label offer the
     * opposite action; selectAll itself is not changed here.
     */
    public void setAllDays(boolean enabled) {
        monEnabled = enabled;
        tuesEnabled = enabled;
        wedEnabled = enabled;
        thurEnabled = enabled;
        friEnabled = enabled;
        satEnabled = enabled;
        sunEnabled = enabled;

        if (enabled) {
            monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));

            clearAllText.setText(R.string.clear_all);
        } else {

            monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));

            clearAllText.setText(R.string.select_all);
        }
    }

}
