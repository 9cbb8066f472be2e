/*
 * Creates or edits one of five alarm slots (0 to 4) in a user's alarm set and sends the whole set
 * to a Bluetooth LE device. onCreate reads the alarm set, the device and the add/edit flag from
 * the launching intent, and in edit mode it picks the alarm being edited. bindViews then fills the
 * time pickers, slot buttons, day toggles and option labels from that state. Click handlers and
 * sub-screen results change the fields, and save writes them into an AlarmBean and adds or
 * replaces it in the user's list. If the device's service is not connected, save returns the set
 * to the caller; otherwise it broadcasts the set to the matching service and shows a loading
 * dialog. A receiver for the set-alarm-finished action stays registered for the activity's
 * lifetime.
 */
package com.spark.reac.timatrix.main;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base.TitleBarActivity;
import ble.bean2.AlarmBean;
import ble.bean2.BleDevice;
import ble.bean2.UserAlarmBean;
import app.loading.LoadingDialog;
import app.alarm.ui.BleAlarmFinishReceiver;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.DeviceNameDailog;
import com.spark.reac.timatrix.service.BLEservice1;
import com.spark.reac.timatrix.service.BLEservice2;
import com.spark.reac.timatrix.service.BLEservice3;
import com.spark.reac.timatrix.service.BLEservice4;
import com.spark.reac.timatrix.service.BLEservice5;
import com.spark.reac.timatrix.view.wheelview.StringScrollPicker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Relies on TitleBarActivity for titleView and the bindViews hook, and acts as the click listener
 * for every control, so all clicks end up in onClick.
 */
public class BLEAlarmSettingActivity extends TitleBarActivity {

    /**
     * Extra keys the caller uses to pass the user's alarm set, the target device, the position of
     * the edited alarm and the add/edit flag; USER_ALARM_BEAN_EXTRA also carries the updated set
     * back in the result.
     */
    public static final String USER_ID_EXTRA = "BLEAlarmSettingActivity.USER_ID_EXTRA";
    public static final String USER_ALARM_BEAN_EXTRA = "BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA";
    public static final String BLE_DEVICE_BEAN_EXTRA = "BLEAlarmSettingActivity.BLE_DEVICE_BEAN_EXTRA";
    public static final String ALARM_BEAN_POSITION_EXTRA = "BLEAlarmSettingActivity.ALARM_BEAN_POSITION_EXTRA";

    public static final String IS_ADD_EXTRA = "BLEAlarmSettingActivity.IS_ADD_EXTRA";

    public String TAG = BLEAlarmSettingActivity.class.getSimpleName();
    /**
     * List position in userAlarmBean.alarms of the alarm being edited; in edit mode save replaces
     * the element at this position. It is not the slot number held in index.
     */
    public int position;
    //-------------------------//

    public StringScrollPicker apmPicker;
    public StringScrollPicker hourPicker;
    public StringScrollPicker minutePicker;
    public String [] amPmStrings;
    public String [] HOURS;//小时的数据源
    public String [] minuteStrings;//分钟的数据源

    public TextView alarmNameText;
    public TextView clearAllText;
    public TextView num1Text;
    public TextView num2Text;
    public TextView num3Text;
    public TextView num4Text;
    public TextView num5Text;
    public TextView monText;
    public TextView tuesText;
    public TextView wedText;
    public TextView thurText;
    public TextView friText;
    public TextView satText;
    public TextView sunText;
    public TextView ringtoneText;
    public TextView periodText;
    public TextView intervalText;
    public TextView frequencyText;
    public SeekBar volumeSeekBar;


    public boolean isAddMode;//是新建闹钟还是编辑闹钟
    /**
     * Day flags start selected, so a new alarm repeats every day unless the user clears days
     * before saving.
     */
    public boolean sunSelected = true;
    public boolean monSelected = true;
    public boolean tuesSelected = true;
    public boolean wedSelected = true;
    public boolean thurSelected = true;
    public boolean friSelected = true;
    public boolean satSelected = true;
    /**
     * Valid values are 1 to 6, the codes updateRingtoneText maps to labels.
     */
    public int ringtoneNumber = 1;//铃声编号
    public int period = 2;//持续时间
    /**
     * A code, not minutes: the label shows (intervalIndex + 1) * 5, so 0 shows 5 mins and 2 shows
     * 15 mins.
     */
    public int intervalIndex = 0;//时间间隔
    /**
     * A code from 0 to 3 that updateFrequencyText maps to a label; the default 1 shows the times_8
     * string.
     */
    public int frequency = 1;//响铃次数
    public int index = 0;//0-4，0代表闹钟1,以此类推
    /**
     * Holds the user's whole alarm list; save changes it and then sends or returns it in full.
     */
    public UserAlarmBean userAlarmBean;
    /**
     * Supplies the service number that chooses which BLE service receives the save broadcast.
     */
    public BleDevice deviceBean;
    /**
     * The alarm being edited; null for a new alarm until save creates one.
     */
    public AlarmBean alarmBean;
    /**
     * True when the all-days toggle means every day is on; setAllDays keeps it in step with the
     * seven day flags.
     */
    public boolean selectAll = true;//全选还是全不选
    /**
     * The slot the screen opened with, fixed at the end of bindViews; reset returns the selection
     * to it.
     */
    public int currentIndex = 1;//当前编辑的闹钟

    //-------------------------//

    @Override
    public void bindViews() {
        // Must run after onCreate has read the extras, because it reads isAddMode, userAlarmBean,
        // alarmBean and index. It dereferences userAlarmBean without a null check, so the caller
        // must always pass the alarm set.
        super.bindViews();

        titleView.setText(R.string.alarm_setting);

        //---------时间选择器---------------//
        apmPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_apm);
        hourPicker = (StringScrollPicker) findViewById(R.id.scroll_picker_hour);
        minutePicker = (StringScrollPicker) findViewById(R.id.scroll_picker_min);
        // Pickers get their data and default time before any edit-mode code selects positions from
        // the alarm.
        initPickers();

        //----------------//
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

        //--------点击监听-------//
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
        //--------点击监听 end-------//


        if (isAddMode) {//新的闹钟
            // Add mode: every slot used by an alarm in the list is greyed and disabled, and the
            // lowest free slot becomes the selection.
            ArrayList<AlarmBean> list = userAlarmBean.alarms;
            Log.e(TAG,"list:"+list);
            boolean index1Enabel = true;
            boolean index2Enabel = true;
            boolean index3Enabel = true;
            boolean index4Enabel = true;
            boolean index5Enabel = true;
            if(list != null){
                for (int i = 0;i<list.size();i++){
                    int number = list.get(i).getIndex();
                    if(number == 0){
                        index1Enabel = false;
                    }else if(number == 1){
                        index2Enabel = false;
                    }else if(number == 2){
                        index3Enabel = false;
                    }else if(number == 3){
                        index4Enabel = false;
                    }else if(number == 4){
                        index5Enabel = false;
                    }
                    // Only slot numbers 0 to 4 affect a view; any other number falls through every
                    // branch.
                    disableIndexView(number);
                }
            }

            Log.e(TAG,"index1Enabel:"+index1Enabel);

            Log.e(TAG,"index2Enabel:"+index2Enabel);

            Log.e(TAG,"index3Enabel:"+index3Enabel);

            Log.e(TAG,"index4Enabel:"+index4Enabel);

            Log.e(TAG,"index5Enabel:"+index5Enabel);

            // Example: alarms in slots 0 and 2 make slot 1 the first free one, so index becomes 1.
            // When all five slots are taken, no branch fires and index keeps its starting value of
            // 0.
            if(index1Enabel){
                index = 0;
            }else if(index2Enabel){
                index = 1;
            }else if(index3Enabel){
                index = 2;
            }else if(index4Enabel){
                index = 3;
            }else if(index5Enabel){
                index = 4;
            }
            // highlightIndex only changes backgrounds, so disabled slots keep their grey text.
            highlightIndex(index);
        } else {//编辑闹钟
            // Edit mode: other alarms' slots are disabled, but the edited alarm's own slot stays
            // clickable, so the alarm can keep its slot or move to a free one.
            ArrayList<AlarmBean> list = userAlarmBean.alarms;
            Log.e(TAG,"list:"+list);
            if(list != null){
                for (int i = 0;i<list.size();i++){
                    int number = list.get(i).getIndex();
                    if(number != index){
                        disableIndexView(number);
                    }
                }
            }
            highlightIndex(index);
            //设置时分
            int timeHour = alarmBean.getHour();

            // Converts a 24-hour value to the 12-hour pickers. Hour 7 selects position 6 ("7")
            // with AM, hour 0 position 11 ("12") with AM. Hour 19 selects position 6 ("7") with
            // PM. Save reverses this by taking "12" as 0 and adding 12 for PM.
            if (timeHour < 12) {//上午
                this.hourPicker.setSelectedPosition((timeHour + 11) % 12);//从1开始
                apmPicker.setSelectedPosition(0);//从0开始
            } else {//下午
                this.hourPicker.setSelectedPosition((timeHour + 11) % 12);
                apmPicker.setSelectedPosition(1);
            }
            // Minute strings run from 00 to 59, so the picker position equals the minute value.
            this.minutePicker.setSelectedPosition(alarmBean.getMinute());

            // Volume is restored only in edit mode; a new alarm keeps the seek bar's starting
            // progress.
            volumeSeekBar.setProgress(alarmBean.getRingVolume());

        }
        //edit mode:初始化数据

        Log.e(TAG,"编辑闹钟alarmBean:"+alarmBean);
        // Day flags start out true. Here the flags and text colours follow the bean's day flags.
        if(alarmBean != null){
            // alarmBean is set only in edit mode with a valid position. Clearing all days first
            // also sets selectAll to false and the toggle label to select_all; the checks below
            // then switch on each day the bean has.
            setAllDays(false);
            if(alarmBean.isMonday()){
                monSelected = true;
                monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            }else{
                monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }
            if(alarmBean.isTuesday()){
                tuesSelected = true;
                tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            }else{
                tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }
            if(alarmBean.isWednesday()){
                wedSelected = true;
                wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            }else{
                wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }
            if(alarmBean.isThursday()){
                thurSelected = true;
                thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            }else{
                thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }
            if(alarmBean.isFriday()){
                friSelected = true;
                friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            }else{
                friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }
            if(alarmBean.isSaturday()){
                satSelected = true;
                satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            }else{
                satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }
            if(alarmBean.isSunday()){
                sunSelected = true;
                sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            }else{
                sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            }

            ringtoneNumber = alarmBean.getRingtone();//铃声
            updateRingtoneText();//铃声

            period = alarmBean.getRingTimePeriod();//持续时间
            periodText.setText(period+"mins");

            intervalIndex = alarmBean.getInterval();//间隔
            intervalText.setText((intervalIndex + 1) * 5 + "mins");


            frequency = alarmBean.getFrequency();//响铃次数
            updateFrequencyText();

            alarmNameText.setText(alarmBean.getName());

        }else{
            // New alarm: the ringtone follows the user's ringtone type when that type is 2 or 3,
            // and otherwise stays 1.
            int rtype = userAlarmBean.getRingtoneType();
            if(rtype == 2){
                ringtoneNumber = 2;
            }else  if(rtype == 3){
                ringtoneNumber = 3;
            }
            //铃声
            updateRingtoneText();//铃声
        }


        // Stores the starting slot after the add or edit logic has chosen it, so reset can return
        // to it.
        currentIndex = index;
    }


    /**
     * Fills the three pickers and selects 11:00 PM: hour position 10 shows "11", AM/PM position 1
     * is PM, and minute position 0 is "00". In general, hour position p shows p + 1.
     */
    public void initPickers() {
        amPmStrings = new String[]{"AM", "PM"};
        HOURS = new String[12];
        minuteStrings = new String[60];
        for (int i = 0; i < 12; i++) HOURS[i] = "" + (i + 1);
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteStrings[i] = "0" + i;
            } else {
                minuteStrings[i] = "" + i;
            }
        }


        apmPicker.setData(new ArrayList<>(Arrays.asList(amPmStrings)));
        hourPicker.setData(new ArrayList<>(Arrays.asList(HOURS)));
        minutePicker.setData(new ArrayList<>(Arrays.asList(minuteStrings)));
        apmPicker.setSelectedPosition(1);
        hourPicker.setSelectedPosition(10);//代表11
        minutePicker.setSelectedPosition(0);//代表0
    }

    /**
     * Moves the highlight circle to one slot button by first clearing all five backgrounds; an
     * index outside 0 to 4 leaves none highlighted. Text colour and enabled state are not changed.
     */
    public void highlightIndex(int index)
    {
        //重置背景，
        num1Text.setBackground(null);
        num2Text.setBackground(null);
        num3Text.setBackground(null);
        num4Text.setBackground(null);
        num5Text.setBackground(null);

        //设置背景
        if(index == 0){
            num1Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        }else if(index == 1){
            num2Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        }else if(index == 2){
            num3Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        }else if(index == 3){
            num4Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        }else if(index == 4){
            num5Text.setBackgroundResource(R.drawable.select_circle_alarm_number);
        }
    }

    /**
     * Greys a slot button and disables it, so its clicks never reach onClick; nothing on this
     * screen re-enables it.
     */
    public void disableIndexView(int index){
        if(index == 0){
            num1Text.setBackground(null);
            num1Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num1Text.setEnabled(false);
        }else if(index == 1){
            num2Text.setBackground(null);
            num2Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num2Text.setEnabled(false);
        }else if(index == 2){
            num3Text.setBackground(null);
            num3Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num3Text.setEnabled(false);
        }else if(index == 3){
            num4Text.setBackground(null);
            num4Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num4Text.setEnabled(false);
        }else if(index == 4){
            num5Text.setBackground(null);
            num5Text.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
            num5Text.setEnabled(false);

        }
    }


    /**
     * Puts the options back to the fields' starting values and the slot back to currentIndex. It
     * clears every day instead of selecting all, and leaves the AM/PM picker, the alarm name and
     * the bean untouched. Nothing is stored until save is pressed.
     */
    public void reset(){
        setAllDays(false);
        this.hourPicker.setSelectedPosition(10);
        this.minutePicker.setSelectedPosition(0);
        index = currentIndex;
        highlightIndex(index);
        ringtoneNumber = 1;//铃声
        updateRingtoneText();//铃声

        period = 2;//持续时间
        periodText.setText(period+"mins");
        volumeSeekBar.setProgress(1);//音量


        intervalIndex = 0;//间隔
        intervalText.setText((intervalIndex + 1) * 5 + "mins");

        frequency = 1;//响铃次数
        updateFrequencyText();

    }


    /**
     * A number outside 1 to 6 leaves the previous label in place.
     */
    public void updateRingtoneText(){
        if (ringtoneNumber == 1) {
            ringtoneText.setText(R.string.crescendo);
        } else if (ringtoneNumber == 2) {
            ringtoneText.setText(R.string.classic_bell);
        } else if (ringtoneNumber == 3) {
            ringtoneText.setText(R.string.alert);
        } else if (ringtoneNumber == 4) {
            ringtoneText.setText(R.string.celebration);
        } else if (ringtoneNumber == 5) {
            ringtoneText.setText(R.string.nature);
        } else if (ringtoneNumber == 6) {
            ringtoneText.setText(R.string.digital_alarm);
        }
    }

    /**
     * Codes outside 0 to 3 leave the label as it was.
     */
    public void updateFrequencyText(){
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
    //--------------------------//
    public void setAllDays(boolean bool) {
        // Sets all seven day flags and selectAll together. The toggle label names the opposite
        // action: clear_all when every day is on, select_all when every day is off.
        selectAll = bool;
        monSelected = bool;
        tuesSelected = bool;
        wedSelected= bool;
        thurSelected= bool;
        friSelected= bool;
        satSelected= bool;
        sunSelected = bool;
        if (bool){//选中
            monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
            clearAllText.setText(R.string.clear_all);
        }else{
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
    //--------------------------//


    public void returnResult() {
        // Hands the updated alarm set back to the caller and closes the screen. Save uses this
        // when the device's service is not connected, so the change then reaches only the caller.
        Intent intent = new Intent();
        intent.putExtra(USER_ALARM_BEAN_EXTRA,userAlarmBean);
        setResult(RESULT_OK, intent);
        finish();
    }
    //------------------------------------------//
    public BroadcastReceiver alarmFinishReceiver = new BleAlarmFinishReceiver(this);

    /**
     * Reads the launch extras before bindViews, since bindViews builds the screen from them. When
     * the extras are absent, position is 0 and the screen is in edit mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        userAlarmBean = (UserAlarmBean) getIntent().getSerializableExtra(USER_ALARM_BEAN_EXTRA);
        deviceBean = (BleDevice) getIntent().getSerializableExtra(BLE_DEVICE_BEAN_EXTRA);
        position = getIntent().getIntExtra(ALARM_BEAN_POSITION_EXTRA, 0);
        getIntent().getIntExtra(USER_ID_EXTRA, 1);
        isAddMode = getIntent().getBooleanExtra(IS_ADD_EXTRA, false);

        // alarmBean and index come from the list element at position. A missing list or an
        // out-of-range position leaves alarmBean null and index 0.
        if (!isAddMode) {//编辑闹钟
            Log.e(TAG, "编辑闹钟");
            ArrayList<AlarmBean> list = userAlarmBean.alarms;
            if(list != null && list.size() > position){
                alarmBean = userAlarmBean.alarms.get(position);
                index = alarmBean.getIndex();
            }

        }

        bindViews();

        // Registers alarmFinishReceiver for the set-alarm-finished action; onDestroy unregisters
        // it, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH");
        registerReceiver(alarmFinishReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(alarmFinishReceiver);
    }

    /**
     * Every sub-screen starts with request code 4444, so the result code tells which one answered.
     * The name dialog answers with RESULT_OK, and the ringtone, duration, interval and frequency
     * screens use their own codes. Each branch stores the returned value and refreshes its label,
     * using the default given in its getIntExtra call when the extra is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4444 && resultCode == RESULT_OK) {//选择名字
            // A name result without data is ignored.
            if (data == null) return;
            String name = data.getStringExtra("DeviceNameDailog.NAME_EXTRA");
            alarmNameText.setText(name);
        }else if (requestCode == 4444 && resultCode == 987) {//选择闹钟铃声
            ringtoneNumber = data.getIntExtra("RingtoneActivity.RINGTONE_NUMBER", 1);
            updateRingtoneText();
        } else if (requestCode == 4444 && resultCode == 9588) {//持续时间
            period = data.getIntExtra("AlarmDurationActivity.ALARM_DURATION_MINS", 2);
            periodText.setText(period+"mins");
        } else if (requestCode == 4444 && resultCode == 47898) {//间隔时间
            intervalIndex = data.getIntExtra("IntervalActivity.INTERVAL_MINS", 0);
            intervalText.setText((intervalIndex + 1) * 5 + "mins");
        } else if (requestCode == 4444 && resultCode == 57082) {//响铃次数
            frequency = data.getIntExtra("FrequencyActivity.FREQUENCY_NUMBER", 0);
            updateFrequencyText();
        }
    }

    /**
     * The slot, day and all-days cases only change fields and colours. The option rows open
     * sub-screens whose answers arrive in onActivityResult, and save commits everything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes with RESULT_OK but no data, so the caller receives no updated alarm set.
            case R.id.back_ib:
                setResult(RESULT_OK, null);
                finish();
                break;
            case R.id.alarm_name_ll://闹钟名字
                Intent intent = new Intent(this, DeviceNameDailog.class);
                // The dialog gets name type 2 and the current name; a new alarm is offered "Alarm
                // 1".
                intent.putExtra("DeviceNameDailog.NAME_TYPE", 2);
                if(alarmBean != null){
                    intent.putExtra("DeviceNameDailog.NAME_EXTRA", alarmBean.getName());
                }else{
                    intent.putExtra("DeviceNameDailog.NAME_EXTRA", "Alarm 1");
                }


                startActivityForResult(intent, 4444);
                break;
            // Disabled slot buttons never reach this point, so index can only become a free slot
            // or the edited alarm's own slot.
            case R.id.num_1_tv://数字1
                index = 0;
                highlightIndex(index);
                break;
            case R.id.num_2_tv://2
                index = 1;
                highlightIndex(index);
                break;
            case R.id.num_3_tv://3
                index = 2;
                highlightIndex(index);
                break;
            case R.id.num_4_tv://4
                index = 3;
                highlightIndex(index);
                break;
            case R.id.num_5_tv://5
                index = 4;
                highlightIndex(index);
                break;
            case R.id.clear_all_tv://清空全部
                // Flips the all-days state and applies it to all seven days at once, overriding
                // any single-day toggles.
                selectAll = !selectAll;
                setAllDays(selectAll);
                break;
            // Each day button toggles its flag and shows blue when on and grey when off; selectAll
            // is not updated here.
            case R.id.mon_tv://星期一
                if (monSelected) {//如果已经被选中了，那么就设置成不选中，那么颜色设置成灰色
                    monSelected = false;
                    monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    monSelected = true;
                    monText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));

                }
                break;
            case R.id.tues_tv://星期二
                if (tuesSelected) {
                    tuesSelected = false;
                    tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    tuesSelected = true;
                    tuesText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.wed_tv://星期3
                if (wedSelected) {
                    wedSelected = false;
                    wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));

                } else {
                    wedSelected = true;
                    wedText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.thur_tv://星期4
                if (thurSelected) {
                    thurSelected = false;
                    thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    thurSelected = true;
                    thurText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.fri_tv://星期5
                if (friSelected) {
                    friSelected = false;
                    friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    friSelected = true;
                    friText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.sat_tv://星期6
                if (satSelected) {
                    satSelected = false;
                    satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    satSelected = true;
                    satText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.sun_tv://星期天
                if (sunSelected) {
                    sunSelected = false;
                    sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_gray));
                } else {
                    sunSelected = true;
                    sunText.setTextColor(getResources().getColor(R.color.alarm_setting_week_blue));
                }
                break;
            case R.id.rindtone_ll://铃声
                Intent ringtoneIntent = new Intent(this, RingtoneActivity.class);
                // Each option row passes its current value so the sub-screen can start from it.
                ringtoneIntent.putExtra("RingtoneActivity.RINGTONE_TYPE_EXTRA",ringtoneNumber);
                startActivityForResult(ringtoneIntent, 4444);
                break;
            case R.id.period_ll://持续时间
                Intent durationIntent = new Intent(this, AlarmDurationActivity.class);
                durationIntent.putExtra("AlarmDurationActivity.ALARM_DURATION_MINS",period);
                startActivityForResult(durationIntent, 4444);
                break;
            case R.id.interval_ll://间隔

                Intent intervalIntent = new Intent(this, IntervalActivity.class);
                intervalIntent.putExtra("IntervalActivity.INTERVAL_MINS",intervalIndex);
                startActivityForResult(intervalIntent, 4444);
                break;
            case R.id.frequency_ll://响铃次数

                Intent frequencyIntent = new Intent(this, FrequencyActivity.class);
                frequencyIntent.putExtra("FrequencyActivity.FREQUENCY_NUMBER",frequency);
                startActivityForResult(frequencyIntent, 4444);
                break;
            case R.id.reset_bt://重置
                reset();

                break;
            case R.id.save_bt://保存
                // A new alarm gets a fresh bean that is switched on. An edited alarm's bean is
                // updated in place; it is the same object already held in userAlarmBean.alarms.
                if (alarmBean == null) {
                    alarmBean = new AlarmBean();
                    alarmBean.setStatus(true);
                }
                alarmBean.setName(alarmNameText.getText().toString());
                alarmBean.Sun = sunSelected;
                alarmBean.Mon = monSelected;
                alarmBean.Tues = tuesSelected;
                alarmBean.Wed = wedSelected;
                alarmBean.Thur = thurSelected;
                alarmBean.Fri = friSelected;
                alarmBean.Sat = satSelected;

             //设置小时与分钟
                int hourValue = Integer.parseInt(hourPicker.getSelectedItem().toString()) % 12;

                // Example: "12" with PM gives 12 % 12 = 0, plus 12, so hour 12; "12" with AM gives
                // 0; "11" with PM gives 23.
                int apmIndex = apmPicker.getSelectedPosition();//0,上午，1，下午
                if (apmIndex == 1) {//下午
                    hourValue = hourValue + 12;
                }
                alarmBean.setHour(hourValue);
                // Minute strings are zero-padded, and parseInt reads "05" as 5.
                int minuteValue = Integer.parseInt(minutePicker.getSelectedItem().toString());

                alarmBean.setMinute(minuteValue);
                // The slot chosen with the number buttons is stored in the bean's number field.
                alarmBean.number = index;
                alarmBean.setRingtone(ringtoneNumber);
                alarmBean.setRingTimePeriod(period);
                alarmBean.setRingVolume(volumeSeekBar.getProgress());
                alarmBean.setInterval(intervalIndex);
                alarmBean.setFrequency(frequency);

                ArrayList<AlarmBean> alarmList = userAlarmBean.alarms;
                // An empty user gets a fresh list. The assignment below attaches it.
                if(alarmList == null){
                    alarmList = new ArrayList<>();
                }
                Log.e(TAG, "编辑闹钟 list:" + alarmList);
                // Add appends the bean; edit replaces the element at position with the bean just
                // updated.
                if (isAddMode) {
                    alarmList.add(alarmBean);
                } else {
                    alarmList.set(position, alarmBean);
                }
                userAlarmBean.alarms = alarmList;

                Intent broadIntent = new Intent();
                // This local index is the device's service number, 1 to 5, and hides the slot
                // field, whose value is already stored in the bean above.
                int index = deviceBean.getServiceIndex();
                if(index == 1){
                    // Each branch checks the static connection state of its service. When that
                    // service is not connected, the set is returned to the caller without being
                    // sent.
                    if(BLEservice1.connectionState!= BluetoothProfile.STATE_CONNECTED){
                        returnResult();
                        return;
                    }
                    // The broadcast carries the whole alarm set, not just this alarm.
                    broadIntent = new Intent("com.spark.ebike.service.BLEservice1.SEND_DATA_SET_ALARM");
                    broadIntent.putExtra("BLEservice1.USER_ALARM_DATA_EXTRA",userAlarmBean);

                }else if(index == 2){
                    if(BLEservice2.connectionState!= BluetoothProfile.STATE_CONNECTED){
                        returnResult();
                        return;
                    }
                    broadIntent = new Intent("com.spark.ebike.service.BLEservice2.SEND_DATA_SET_ALARM");
                    broadIntent.putExtra("BLEservice2.USER_ALARM_DATA_EXTRA",userAlarmBean);
                }else if(index == 3){
                    if(BLEservice3.connectionState!= BluetoothProfile.STATE_CONNECTED){
                        returnResult();
                        return;
                    }
                    broadIntent = new Intent("com.spark.ebike.service.BLEservice3.SEND_DATA_SET_ALARM");
                    broadIntent.putExtra("BLEservice3.USER_ALARM_DATA_EXTRA",userAlarmBean);
                }else if(index == 4){
                    if(BLEservice4.connectionState!= BluetoothProfile.STATE_CONNECTED){
                        returnResult();
                        return;
                    }
                    broadIntent = new Intent("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_ALARM");
                    broadIntent.putExtra("BLEservice4.USER_ALARM_DATA_EXTRA",userAlarmBean);
                }else if(index == 5){
                    if(BLEservice5.connectionState!= BluetoothProfile.STATE_CONNECTED){
                        returnResult();
                        return;
                    }
                    broadIntent = new Intent("com.spark.ebike.service.BLEservice5.SEND_DATA_SET_ALARM");
                    broadIntent.putExtra("BLEservice5.USER_ALARM_DATA_EXTRA",userAlarmBean);
                }


                // For a service number outside 1 to 5, broadIntent is still the new Intent with no
                // action or extras when it is broadcast.
                sendBroadcast(broadIntent);
                // After sending, the screen stays open behind a loading dialog instead of
                // returning a result here; alarmFinishReceiver listens for the set-alarm-finished
                // action.
                LoadingDialog.showLoadingCancelable(this, false);

                break;
        }

    }
}
