/*
 * Edits one Wi-Fi device's settings (its name, the 12/24-hour flag, the brightness level and the
 * last auto-brightness entry) and sends them to the server. onCreate takes the device from the
 * intent, or builds a new one with a default name, and bindViews then fills the views from it.
 * onClick opens the name dialog or the auto-brightness screen, both with request code 444, and
 * their results return through onActivityResult. Saving calls DeviceSocketApi.editDevice; the
 * static callback set in onResume delivers onSuccess or onError, and success writes the device
 * into the stored device list and closes the screen. Every handler reads and changes the shared
 * device field.
 */
package com.spark.reac.timatrix.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base.TitleBarActivity;
import app.ble.util.PrefsStore;
import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;
import app.alarm.model.AutoBrightnessMode;
import app.alarm.model.WiFiDeviceModel;
import app.alarm.ui.WifiSettingLoadFailTask;

import app.util.StringUtils;
import app.util.TimeFormat;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.DeviceNameDailog;
import com.spark.reac.timatrix.view.switchbutton.SwitchButton;

import java.util.ArrayList;

public class WiFiDeviceSettingActivity extends TitleBarActivity implements CompoundButton.OnCheckedChangeListener, DeviceSocketApi.DeviceResultCallback {
    public static final String TAG = "WiFiDeviceSettingActivity";
    /**
     * Model that every handler edits in place; it is replaced as a whole when the auto-brightness
     * screen returns a changed device.
     */
    public WiFiDeviceModel device;
    public TextView deviceNameTv;
    public SwitchButton hour24Switch;
    public SeekBar brightnessSeekBar;
    public LinearLayout autoBrightnessLayout;
    public TextView autoBrightnessTv;
    public SwitchButton autoBrightnessSwitch;
    /**
     * Copied in onCreate from the id extra or from the passed model; nothing else in this class
     * reads it.
     */
    public String deviceId;
    /**
     * Read from the START_NAME_DAILOG extra, defaulting to true; when set, onCreate opens the name
     * dialog at once.
     */
    public boolean showNameDialog = true;

    @Override
    public void bindViews() {
        // Reads the device's name, hour flag and brightness, so it must run after onCreate has
        // resolved device.
        super.bindViews();
        titleView.setText(R.string.setting);
        deviceNameTv = findViewById(R.id.device_name_tv);
        hour24Switch = findViewById(R.id.hour_24_sw);
        brightnessSeekBar = findViewById(R.id.brightness_seekbar);
        autoBrightnessLayout = findViewById(R.id.auto_brightness_ll);
        autoBrightnessTv = findViewById(R.id.auto_brightness_tv);
        autoBrightnessSwitch = findViewById(R.id.auto_brightness_sw);

        StringUtils.setOnClickListeners(this, R.id.device_name_ll, this,
                R.id.device_name_ib, this);

        StringUtils.setOnClickListeners(this, R.id.edit_auto_brightness_ib, this,
                R.id.add_tv, this);

        findViewById(R.id.save_bt).setOnClickListener(this);

        hour24Switch.setOnCheckedChangeListener(this);
        autoBrightnessSwitch.setOnCheckedChangeListener(this);

        deviceNameTv.setText(device.deviceName);
        hour24Switch.setChecked(device.is24Hour);
        // The seek bar starts at 0 while device brightness starts at 1, so brightness 5 is shown
        // as progress 4; save_bt adds the one back.
        brightnessSeekBar.setProgress(device.brightness - 1);

        refreshAutoBrightnessView();
    }

    @Override
    public void onError(String message) {
        // Posted with runOnUiThread so the failure task touches views on the UI thread, whatever
        // thread delivers the callback.
        runOnUiThread(new WifiSettingLoadFailTask(this));
    }

    @Override
    public void onSuccess(String message, String result) {
        // Only the "Device amended." reply is acted on; any other success message leaves the
        // loading dialog showing.
        if (message.equals("Device amended.")) {
            Log.e(TAG, "刷新设备到服务器成功");
            LoadingDialog.stopLoading();
            // Writes the device, already updated by save_bt, into the stored list before the
            // screen closes.
            saveDeviceToList();
            if (showNameDialog){
                finish();
            }else {
                finish();
            }
        }

    }

    /**
     * Shows only the last entry of autoBrightnessModes; a null or empty list hides the whole row.
     */
    public void refreshAutoBrightnessView() {
        Log.e(TAG, "自动亮度列表：" + device.autoBrightnessModes);
        if (device.autoBrightnessModes != null && device.autoBrightnessModes.size() > 0) {
            AutoBrightnessMode mode = device.autoBrightnessModes.get(device.autoBrightnessModes.size() - 1);
            int startHour = mode.brightnessStartHour;
            int startMinute = mode.brightnessStartMin;
            int endHour = mode.brightnessEndHour;
            int endMinute = mode.brightnessEndMin;
            int level = mode.brightness;
            boolean on = mode.brightnessStatus;
            autoBrightnessLayout.setVisibility(View.VISIBLE);
            // Times use the device's current hour flag, so toggling hour24Switch calls this again;
            // a level-3 entry ends with ", Level 3".
            autoBrightnessTv.setText(TimeFormat.DateListHelper.format(startHour, startMinute, device.is24Hour)
                    + "-" + TimeFormat.DateListHelper.format(endHour, endMinute, device.is24Hour) + ", Level " + level);
            autoBrightnessSwitch.setChecked(on);
        } else {
            autoBrightnessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name dialog and the auto-brightness screen share request code 444, so the result
        // code tells them apart: RESULT_OK carries a new name, and 32245 carries an updated
        // device.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String name = data.getStringExtra("DeviceNameDailog.NAME_EXTRA");
            // Only the label changes; save_bt later copies the label text into device.deviceName.
            deviceNameTv.setText(name);
        } else if (requestCode == 444 && resultCode == 32245) {
            // The returned device replaces the local one and is stored at once, so schedule edits
            // are kept even if the save button is never pressed.
            device = (WiFiDeviceModel) data.getSerializableExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA");
            saveDeviceToList();
            refreshAutoBrightnessView();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.hour_24_sw: {
                // The schedule text is rebuilt so its times follow the new format.
                device.is24Hour = isChecked;
                refreshAutoBrightnessView();
                break;
            }
            case R.id.auto_brightness_sw: {
                AutoBrightnessMode mode = device.autoBrightnessModes.get(device.autoBrightnessModes.size() - 1);
                // Changes the last schedule entry in place; the server only sees it on the next
                // save.
                mode.brightnessStatus = isChecked;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib: {
                finish();
                break;
            }
            case R.id.device_name_ll:
            case R.id.device_name_ib: {
                // The dialog gets the model's name, not the label text, so an unsaved rename is
                // not shown when the dialog is reopened.
                Intent intent = new Intent(this, DeviceNameDailog.class);
                intent.putExtra("DeviceNameDailog.NAME_TYPE", 1);
                intent.putExtra("DeviceNameDailog.NAME_EXTRA", device.deviceName);
                startActivityForResult(intent, 444);
                break;
            }
            case R.id.edit_auto_brightness_ib: {
                Intent intent = new Intent(this, SetWiFiAutoBrightnessActivity.class);
                intent.putExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA", device);
                // Editing passes the whole device plus its last schedule entry and sets the add
                // flag to false.
                intent.putExtra("com.spark.reac.timatrix.WIFI_AUTO_BRIGHTNESS_EXTRA", device.autoBrightnessModes.get(device.autoBrightnessModes.size() - 1));
                intent.putExtra("SetWiFiAutoBrightnessActivity.IS_ADD_AUTO_BRIGHTNESS_EXTRA", false);
                startActivityForResult(intent, 444);
                break;
            }
            case R.id.add_tv: {
                Intent intent = new Intent(this, SetWiFiAutoBrightnessActivity.class);
                intent.putExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA", device);
                // Adding passes only the device with the add flag set; the new entry comes back
                // inside the returned device.
                intent.putExtra("SetWiFiAutoBrightnessActivity.IS_ADD_AUTO_BRIGHTNESS_EXTRA", true);
                startActivityForResult(intent, 444);
                break;
            }
            case R.id.save_bt: {
                LoadingDialog.showLoadingCancelable(this, false);
                // Maps progress back to brightness: progress 0 sends 1, and progress 9 sends 10.
                int brightness = brightnessSeekBar.getProgress() + 1;
                device.deviceName = deviceNameTv.getText().toString();
                device.brightness = brightness;
                AutoBrightnessMode mode = null;
                // With no schedule, mode stays null and editDevice is given null.
                if (device.autoBrightnessModes != null && device.autoBrightnessModes.size() > 0) {
                    mode = device.autoBrightnessModes.get(device.autoBrightnessModes.size() - 1);
                }
                DeviceSocketApi.editDevice(device.deviceId, device.deviceName,
                        device.is24Hour, device.brightness, mode);
                // The result is set now but reaches the caller only when onSuccess finishes the
                // activity.
                Intent intent = new Intent();
                intent.putExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA", device);
                setResult(Activity.RESULT_OK, intent);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        showNameDialog = getIntent().getBooleanExtra("WiFiDeviceSettingActivity.START_NAME_DAILOG", true);
        // With no device extra the device is new: its id comes from a separate extra and it gets a
        // default name. An existing device with a null or empty name also gets one.
        device = (WiFiDeviceModel) getIntent().getSerializableExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA");
        if (device == null){
            device = new WiFiDeviceModel();
            deviceId = getIntent().getStringExtra("WiFiDeviceSettingActivity.DEVICE_ID_EXTRA");
            device.deviceId = deviceId;
            generateDefaultName();
        }else {
            if (device.deviceName == null || device.deviceName.equals(""))
                generateDefaultName();
            deviceId = device.deviceId;
        }
        bindViews();
        if (showNameDialog){
            Intent intent = new Intent(this, DeviceNameDailog.class);
            intent.putExtra("DeviceNameDailog.NAME_TYPE", 1);
            intent.putExtra("DeviceNameDailog.NAME_EXTRA", device.deviceName);
            startActivityForResult(intent, 444);
            // The device is stored with its default name right away, before the dialog returns a
            // name.
            saveDeviceToList();
        }
        MyApplication.finishAllActivities();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(this);
        // Clears the callback only if it still points here, so a screen that registered in its own
        // onResume is left alone.
        if (DeviceSocketApi.deviceResultCallback == this) {
            DeviceSocketApi.deviceResultCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activities.add(this);
        // Registering in onResume makes the activity now on screen the receiver of socket results.
        DeviceSocketApi.deviceResultCallback = this;
    }

    public void saveDeviceToList() {
        ArrayList<WiFiDeviceModel> list = (ArrayList<WiFiDeviceModel>)
                PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                        "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST", this);
        // A missing stored list starts empty, so the first save creates a one-entry list.
        if (list == null) {
            list = new ArrayList<WiFiDeviceModel>();
        }
        boolean find = false;
        // replace the stored entry of the same device and user, otherwise append
        for (int i = 0; i < list.size(); i++) {
            // Entries are matched on both device id and user id; replacing with set keeps the
            // entry's position in the list.
            if (list.get(i).deviceId.equals(device.deviceId)
                    && list.get(i).getUser().getId() == device.getUser().getId()) {
                list.set(i, device);
                find = true;
                break;
            }
        }
        if (!find) {
            list.add(device);
        }
        PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST", list, this);
    }

    public void generateDefaultName(){
        ArrayList<WiFiDeviceModel> list = (ArrayList<WiFiDeviceModel>)
                PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                        "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST", this);
        if (list == null) {
            list = new ArrayList<WiFiDeviceModel>();
        }
        // Numbers by the size of the stored list, counting every user's entries: with two stored
        // devices the name is "Device 3".
        device.deviceName = "Device "+(list.size()+1);
    }
}
