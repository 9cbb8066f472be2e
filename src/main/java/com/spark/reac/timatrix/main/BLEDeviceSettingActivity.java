/*
 * Edits one BLE device's settings: display name, 24-hour clock, brightness, and an auto-brightness
 * time window. The device arrives whole in the intent or is built from a name, MAC address and
 * service number, and the name dialog opens on start unless the caller passes false. Save
 * broadcasts the 24-hour and brightness values to the numbered BLE service, stores the device in
 * the shared preference list by MAC, and sets it as the result. Back broadcasts a disconnect order
 * with the MAC and finishes. The name dialog and the auto-brightness editor share one request code
 * and are told apart by result code.
 */
package com.spark.reac.timatrix.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base.TitleBarActivity;
import ble.bean2.BleDevice;
import app.loading.LoadingDialog;
import app.alarm.ui.BleDataReadyReceiver;
import app.ble.util.PrefsStore;
import app.util.TimeFormat;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.DeviceNameDailog;
import com.spark.reac.timatrix.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Views register this class as their click listener through TitleBarActivity's onClick, which is
 * overridden below. back_ib is handled there, but its listener is not set in this class.
 */
public class BLEDeviceSettingActivity extends TitleBarActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Copies of the device's identity taken in onCreate. The save branch reads serviceNumber from
     * here, while back reads it from deviceBean; onCreate makes both equal.
     */
    public String name;
    public String macAddress;
    public int serviceNumber;
    public BleDevice deviceBean;

    public TextView deviceNameTv;
    public SwitchButton hour24Switch;
    public LinearLayout autoBrightnessLayout;
    public TextView autoBrightnessTv;
    public SwitchButton autoBrightnessSwitch;
    public SeekBar brightnessSeekBar;
    /**
     * Defaults to true, so the name dialog opens on start unless the caller sends false.
     */
    public boolean showNameDialog = true;

    /**
     * Fills every view from deviceBean, so it must run after onCreate has set deviceBean in either
     * branch.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.setting);
        deviceNameTv = findViewById(R.id.device_name_tv);
        hour24Switch = findViewById(R.id.hour_24_sw);
        brightnessSeekBar = findViewById(R.id.brightness_seekbar);
        autoBrightnessLayout = findViewById(R.id.auto_brightness_ll);
        autoBrightnessTv = findViewById(R.id.auto_brightness_tv);
        autoBrightnessSwitch = findViewById(R.id.auto_brightness_sw);
    
        findViewById(R.id.device_name_ll).setOnClickListener(this);
        findViewById(R.id.device_name_ib).setOnClickListener(this);
        findViewById(R.id.edit_auto_brightness_ib).setOnClickListener(this);
        findViewById(R.id.add_tv).setOnClickListener(this);
        findViewById(R.id.save_bt).setOnClickListener(this);
        hour24Switch.setOnCheckedChangeListener(this);
        autoBrightnessSwitch.setOnCheckedChangeListener(this);
        
        deviceNameTv.setText(deviceBean.deviceName);
        hour24Switch.setChecked(deviceBean.is24Hour);
        brightnessSeekBar.setProgress(deviceBean.brightness);
        refreshBrightnessView();
    }

    /**
     * Reads the list fresh from preferences on each call, so entries saved by other screens are
     * kept. It replaces the first entry whose MAC matches the macAddress field, or appends the
     * device when none matches.
     */
    public void saveDevice() {
        List<BleDevice> deviceList = (ArrayList) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);

        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        boolean isChanged = false;
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).macAddress.equals(macAddress)) {
                deviceList.set(i, deviceBean);
                isChanged = true;
                break;
            }
        }
        if (!isChanged) {
            deviceList.add(deviceBean);
        }
        PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", deviceList, this);
    }

    /**
     * 刷新自动亮度的显示
     */
    public void refreshBrightnessView() {
        int startHour = deviceBean.autoBrightnessStartHour;
        int startMinute = deviceBean.autoBrightnessStartMin;
        int endHour = deviceBean.autoBrightnessEndHour;
        int endMinute = deviceBean.autoBrightnessEndMin;
        // The stored level counts from zero, so a stored 0 is shown as Level 1.
        int level = deviceBean.autoBrightness + 1;
        boolean autoBrightnessOn = deviceBean.autoBrightnessStatus;

        // An all-zero start and end, 00:00-00:00, means no window has been set, so the row is
        // hidden.
        if (startHour == 0 && startMinute == 0 && endHour == 0 && endMinute == 0) {
            autoBrightnessLayout.setVisibility(View.GONE);
        }
        else {
            autoBrightnessLayout.setVisibility(View.VISIBLE);
            // Builds text like start-end, Level n, and each time follows the device's current
            // 24-hour setting.
            autoBrightnessTv.setText(TimeFormat.DateListHelper.format(startHour, startMinute, deviceBean.is24Hour) + "-" + TimeFormat.DateListHelper.format(endHour, endMinute, deviceBean.is24Hour) + ", Level " + level);
        }

        // The switch is set from the stored flag even when the row is hidden.
        autoBrightnessSwitch.setChecked(autoBrightnessOn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name dialog's result only updates the TextView. The name reaches deviceBean when
        // Save reads that TextView.
        if (requestCode == 444 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String newName = data.getStringExtra("DeviceNameDailog.NAME_EXTRA");
            deviceNameTv.setText(newName);
        } else if (requestCode == 444 && resultCode == 32323) {
            deviceBean = (BleDevice) data.getSerializableExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA");
            saveDevice();
            refreshBrightnessView();
        }
    }

    @Override
    public void onClick(View v) {
        // The empty intent is kept by the save branch, which only sets its action and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_ib: //退出设备页面
                if (deviceBean.serviceNumber == 1) {
                    intent = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_1");
                } else if (deviceBean.serviceNumber == 2) {
                    intent = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_2");
                } else if (deviceBean.serviceNumber == 3) {
                    intent = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_3");
                } else if (deviceBean.serviceNumber == 4) {
                    intent = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_4");
                } else if (deviceBean.serviceNumber == 5) {
                    intent = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_5");
                }

                // The MAC address tells the receiving service which connection to drop.
                intent.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", deviceBean.macAddress); //发送mac地址给相应service进行处理
                sendBroadcast(intent);
                finish();
                break;
            case R.id.save_bt: //把新的设置发给对应的service
                // The loading dialog is shown before the broadcast; the
                // ACTION_SET_DATA_FIRST_FINISH receiver registered in onCreate is
                // BleDataReadyReceiver.
                LoadingDialog.showLoadingCancelable(this, false);
                int brightness = brightnessSeekBar.getProgress();
                if (serviceNumber == 1) {
                    intent.setAction("com.spark.ebike.service.BLEservice1.SAVE_DATA_FIRST_CONN");
                    intent.putExtra("BLEservice1.IS_24HOUR_EXTRA", hour24Switch.isChecked());
                    intent.putExtra("BLEservice1.BRIGHTNESS_EXTRA", brightness);
                    sendBroadcast(intent);
                } else if (serviceNumber == 2) {
                    intent.setAction("com.spark.ebike.service.BLEservice2.SAVE_DATA_FIRST_CONN");
                    intent.putExtra("BLEservice2.IS_24HOUR_EXTRA", hour24Switch.isChecked());
                    intent.putExtra("BLEservice2.BRIGHTNESS_EXTRA", brightness);
                    sendBroadcast(intent);
                } else if (serviceNumber == 3) {
                    intent.setAction("com.spark.ebike.service.BLEservice3.SAVE_DATA_FIRST_CONN");
                    intent.putExtra("BLEservice3.IS_24HOUR_EXTRA", hour24Switch.isChecked());
                    intent.putExtra("BLEservice3.BRIGHTNESS_EXTRA", brightness);
                    sendBroadcast(intent);
                } else if (serviceNumber == 4) {
                    intent.setAction("com.spark.ebike.service.BLEservice4.SAVE_DATA_FIRST_CONN");
                    intent.putExtra("BLEservice4.IS_24HOUR_EXTRA", hour24Switch.isChecked());
                    intent.putExtra("BLEservice4.BRIGHTNESS_EXTRA", brightness);
                    sendBroadcast(intent);
                } else if (serviceNumber == 5) {
                    intent.setAction("com.spark.ebike.service.BLEservice5.SAVE_DATA_FIRST_CONN");
                    intent.putExtra("BLEservice5.IS_24HOUR_EXTRA", hour24Switch.isChecked());
                    intent.putExtra("BLEservice5.BRIGHTNESS_EXTRA", brightness);
                    sendBroadcast(intent);
                }
                // Pulls the name from the TextView, which is where the name dialog's result was
                // put.
                deviceBean.deviceName = deviceNameTv.getText().toString();
                deviceBean.brightness = brightness;

                saveDevice();

                // A fresh intent makes the result carry only the device. The activity stays open,
                // and the caller receives the result when it finishes.
                intent = new Intent();
                intent.putExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA", deviceBean);
                setResult(RESULT_OK, intent);

                break;
            case R.id.device_name_ll:
            case R.id.device_name_ib:
                intent = new Intent(this, DeviceNameDailog.class);
                intent.putExtra("DeviceNameDailog.NAME_TYPE", 1);
                intent.putExtra("DeviceNameDailog.NAME_EXTRA", deviceBean.deviceName);
                startActivityForResult(intent, 444);
                break;
            case R.id.add_tv:
                // Add and edit open the same editor and differ only in the boolean flag.
                intent = new Intent(this, SetAutoBrightnessActivity.class);
                intent.putExtra("SetAutoBrightnessActivity.IS_ADD_AUTO_BRIGHTNESS_EXTRA", true);
                intent.putExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA", deviceBean);
                startActivityForResult(intent, 444);
                break;
            case R.id.edit_auto_brightness_ib:
                intent = new Intent(this, SetAutoBrightnessActivity.class);
                intent.putExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA", deviceBean);
                intent.putExtra("SetAutoBrightnessActivity.IS_ADD_AUTO_BRIGHTNESS_EXTRA", false);
                startActivityForResult(intent, 444);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.hour_24_sw) {
            deviceBean.is24Hour = isChecked;
            // The window text depends on the 24-hour setting, so it is rebuilt after the flag
            // changes.
            refreshBrightnessView();
        } else if (id == R.id.auto_brightness_sw) {
            // Only the bean is updated here; it reaches preferences through saveDevice on Save or
            // after the brightness editor returns.
            deviceBean.autoBrightnessStatus = isChecked;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);

        showNameDialog = getIntent().getBooleanExtra("BLEDeviceSettingActivity.START_NAME_DAILOG", true);
        deviceBean = (BleDevice) getIntent().getSerializableExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA");
        if (deviceBean == null) {
            name = getIntent().getStringExtra("BLEDeviceSettingActivity.BLE_NAME_EXTRA");
            macAddress = getIntent().getStringExtra("BLEDeviceSettingActivity.MAC_ADDRESS_EXTRA");
            // Defaults to service 1 when the extra is missing.
            serviceNumber = getIntent().getIntExtra("BLEDeviceSettingActivity.SERVICE_NUMBER_EXTRA", 1);

            deviceBean = new BleDevice();
            deviceBean.macAddress = macAddress;
            // name must be non-null. Names with 5 or more characters keep their first 8 when they
            // contain the eight-character marker checked here; containing that marker guarantees
            // the length, so substring(0, 8) cannot overrun. Otherwise the first 5 are kept, and a
            // 4-character name is used whole.
            if (name.length() >= 5) {
                if (name.contains("TIMATRIX")) {
                    deviceBean.modelNum = name.substring(0, 8);
                } else {
                    deviceBean.modelNum = name.substring(0, 5);
                }
            } else {
                deviceBean.modelNum = name;
            }
            deviceBean.serviceNumber = serviceNumber;
        } else {
            // An existing device supplies the identity fields, so both branches leave name,
            // macAddress and serviceNumber set before bindViews.
            name = deviceBean.deviceName;
            macAddress = deviceBean.macAddress;
            serviceNumber = deviceBean.serviceNumber;
        }

        bindViews();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_DATA_FIRST_FINISH");
        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        registerReceiver(receiver, intentFilter);

        if (showNameDialog) {
            Intent intent = new Intent(this, DeviceNameDailog.class);
            intent.putExtra("DeviceNameDailog.NAME_TYPE", 1);
            intent.putExtra("DeviceNameDailog.NAME_EXTRA", deviceBean.deviceName);
            startActivityForResult(intent, 444);
        }
    }


    /**
     * Initialized before onCreate runs, so the receiver exists when it is registered.
     */
    public BroadcastReceiver receiver = new BleDataReadyReceiver(this);


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the app-wide list that onResume adds it to on every resume.
        MyApplication.activities.remove(this);
        unregisterReceiver(receiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activities.add(this);
    }
}
