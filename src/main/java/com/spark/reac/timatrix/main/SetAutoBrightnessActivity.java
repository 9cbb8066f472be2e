/*
 * Edits a BLE device's single auto-brightness window (start time, end time, brightness level) and
 * pushes it to the device as a broadcast. Times come from TimeDailog and delete confirmation comes
 * from LogoutDailog; both are launched with one request code, and onActivityResult tells them
 * apart by result code. Saving or confirming a delete writes the values into the BleDevice copy
 * received in the launch intent. That object is then passed to sendAutoBrightnessBroadcast, which
 * picks the action that matches device.serviceNumber. A receiver for the data-list actions of all
 * five service slots stays registered from onCreate to onDestroy.
 */
package com.spark.reac.timatrix.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base.TitleBarActivity;
import ble.bean2.BleDevice;
import app.loading.LoadingDialog;
import app.alarm.ui.BleDataListReceiver;
import app.util.TimeFormat;
import app.util.StringUtils;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.LogoutDailog;
import com.spark.reac.timatrix.dailog.TimeDailog;

public class SetAutoBrightnessActivity extends TitleBarActivity {

	public static final String TAG = SetAutoBrightnessActivity.class.getSimpleName();
	
	/**
	 * Device copy deserialized from the launch intent; every save or delete writes into this copy
	 * before it is broadcast, so the broadcast carries the edited fields.
	 */
	public BleDevice device;
	
	/**
	 * Read from the launch intent and true when the extra is absent; when true, a save also
	 * switches autoBrightnessStatus on.
	 */
	public boolean addMode;
	/**
	 * Records which time the open TimeDailog is editing, because both pickers share one request
	 * code and the returned data carries only hour and minute.
	 */
	public boolean selectingStart;
	public boolean isSet;
	
	/**
	 * Working copy of the window, loaded from the device in bindViews and changed by picker
	 * results; the device fields change only on save or delete.
	 */
	public int startHour;
	public int startMinute;
	public int endHour;
	public int endMinute;
	public int brightness;
	
	public TextView startTimeTv;
	public TextView endTimeTv;
	public SeekBar brightnessSeekBar;
	
	/**
	 * Created together with the activity; it is registered in onCreate and unregistered in
	 * onDestroy, and those two calls must stay paired.
	 */
	public BroadcastReceiver brightnessReceiver = new BleDataListReceiver(this);
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.start_time_ll:
			case R.id.start_time_ib: {
				// Picker opens at the current start time in the device's 12/24-hour mode. Setting
				// selectingStart after the launch call is enough, because the result only arrives
				// later through onActivityResult.
				Intent intent = new Intent(this, TimeDailog.class);
				intent.putExtra("TimeDailog.HOUR_EXTRA", startHour);
				intent.putExtra("TimeDailog.MIN_EXTRA", startMinute);
				intent.putExtra("TimeDailog.IS_24_HOUR_EXTRA", device.is24Hour);
				startActivityForResult(intent, 32123);
				selectingStart = true;
				break;
			}
			case R.id.end_time_ll:
			case R.id.end_time_ib: {
				Intent intent = new Intent(this, TimeDailog.class);
				intent.putExtra("TimeDailog.HOUR_EXTRA", endHour);
				intent.putExtra("TimeDailog.MIN_EXTRA", endMinute);
				intent.putExtra("TimeDailog.IS_24_HOUR_EXTRA", device.is24Hour);
				startActivityForResult(intent, 32123);
				selectingStart = false;
				break;
			}
			case R.id.save_bt: {
				isSet = true;
				LoadingDialog.showLoadingCancelable(this, false);
				device.autoBrightnessStartHour = startHour;
				device.autoBrightnessStartMin = startMinute;
				device.autoBrightnessEndHour = endHour;
				device.autoBrightnessEndMin = endMinute;
				// Seek bar progress is stored unchanged, so progress 0 is sent as brightness 0,
				// unlike the WiFi screen, which adds 1.
				device.autoBrightness = brightnessSeekBar.getProgress();
				if (addMode) {
					device.autoBrightnessStatus = true;
				}
				sendAutoBrightnessBroadcast();
				break;
			}
				
			case R.id.delete_bt: {
				Intent intent = new Intent(this, LogoutDailog.class);
				// Opens LogoutDailog with type extra 4; a RESULT_OK reply is treated as
				// confirmation of the delete in onActivityResult.
				intent.putExtra("LogoutDailog.DAILOG_TYPE_EXTRA", 4);
				startActivityForResult(intent, 32123);
				break;
			}
				
			case R.id.back_ib: {
				finish();
				break;
			}
		}
		
	}
	
	/**
	 * Sends the whole device object under a key prefixed by the chosen service name. For example,
	 * serviceNumber 3 uses action ...BLEservice3.SEND_DATA_AUTO_BRIGHTNESS and key
	 * BLEservice3.BLE_DEVICE_BEAN_DATA_EXTRA.
	 */
	public void sendAutoBrightnessBroadcast() {
		// Each BLE service slot listens on its own action
		Intent autoBrightnessIntent = new Intent();
		if (device.serviceNumber == 1) {
			autoBrightnessIntent = new Intent("com.spark.ebike.service.BLEservice1.SEND_DATA_AUTO_BRIGHTNESS");
			autoBrightnessIntent.putExtra("BLEservice1.BLE_DEVICE_BEAN_DATA_EXTRA", device);
		} else if (device.serviceNumber == 2) {
			autoBrightnessIntent = new Intent("com.spark.ebike.service.BLEservice2.SEND_DATA_AUTO_BRIGHTNESS");
			autoBrightnessIntent.putExtra("BLEservice2.BLE_DEVICE_BEAN_DATA_EXTRA", device);
		} else if (device.serviceNumber == 3) {
			autoBrightnessIntent = new Intent("com.spark.ebike.service.BLEservice3.SEND_DATA_AUTO_BRIGHTNESS");
			autoBrightnessIntent.putExtra("BLEservice3.BLE_DEVICE_BEAN_DATA_EXTRA", device);
		} else if (device.serviceNumber == 4) {
			autoBrightnessIntent = new Intent("com.spark.ebike.service.BLEservice4.SEND_DATA_AUTO_BRIGHTNESS");
			autoBrightnessIntent.putExtra("BLEservice4.BLE_DEVICE_BEAN_DATA_EXTRA", device);
		} else if (device.serviceNumber == 5) {
			autoBrightnessIntent = new Intent("com.spark.ebike.service.BLEservice5.SEND_DATA_AUTO_BRIGHTNESS");
			autoBrightnessIntent.putExtra("BLEservice5.BLE_DEVICE_BEAN_DATA_EXTRA", device);
		} 
			
		sendBroadcast(autoBrightnessIntent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_auto_brightness);
		// The device must be read before bindViews, which loads the working times and brightness
		// from it.
		device = (BleDevice) getIntent().getSerializableExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA");
		addMode = getIntent().getBooleanExtra("SetAutoBrightnessActivity.IS_ADD_AUTO_BRIGHTNESS_EXTRA", true);
		bindViews();
		
		// One filter covers the data-list action of all five service slots, so the receiver hears
		// replies whichever slot the device uses.
		IntentFilter broadcastFilter = StringUtils.newIntentFilter("com.spark.ebike.service.BLEservice1.ACTION_RECEIVE_DATA_LIST", "com.spark.ebike.service.BLEservice2.ACTION_RECEIVE_DATA_LIST", "com.spark.ebike.service.BLEservice3.ACTION_RECEIVE_DATA_LIST", "com.spark.ebike.service.BLEservice4.ACTION_RECEIVE_DATA_LIST", "com.spark.ebike.service.BLEservice5.ACTION_RECEIVE_DATA_LIST");
		registerReceiver(brightnessReceiver, broadcastFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(brightnessReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both dialogs share request code 32123, and result code 8506 marks a time picked in
		// TimeDailog. The hour and minute extras default to 0 if missing.
		if (requestCode == 32123 && resultCode == 8506) {
			int hour = data.getIntExtra("TimeDailog.HOUR_EXTRA", 0);
			int minute = data.getIntExtra("TimeDailog.MIN_EXTRA", 0);
			Log.e(TAG, "hour:" + hour + "  min:" + minute);
			// For example, after tapping end_time_ib and picking 22:30, selectingStart is false,
			// so endHour=22 and endMinute=30 and only the labels refresh. Nothing is sent until
			// save.
			if (selectingStart) {
				startHour = hour;
				startMinute = minute;
			} else {
				endHour = hour;
				endMinute = minute;
			}
			refreshTimeTexts();
		} else if (requestCode == 32123 && resultCode == Activity.RESULT_OK) {
			isSet = true;
			LoadingDialog.showLoadingCancelable(this, false);
			device.autoBrightnessStartHour = 0;
			device.autoBrightnessStartMin = 0;
			device.autoBrightnessEndHour = 0;
			device.autoBrightnessEndMin = 0;
			device.autoBrightness = 0;
			device.autoBrightnessStatus = false;
			if (addMode) {
				device.autoBrightnessStatus = true;
			}
			sendAutoBrightnessBroadcast();
		}
	}

	/**
	 * Formats both labels from the working fields using the device's 12/24-hour flag; call it
	 * after any change to those fields.
	 */
	public void refreshTimeTexts() {
		startTimeTv.setText(TimeFormat.DateListHelper.format(startHour, startMinute,
				device.is24Hour));
		endTimeTv.setText(TimeFormat.DateListHelper.format(endHour, endMinute, device.is24Hour));
	}

	@Override
	public void bindViews() {
		super.bindViews();
		titleView.setText(R.string.set_auto_brightness);
		startTimeTv = (TextView) findViewById(R.id.start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.end_time_tv);
		brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
		
		StringUtils.setOnClickListeners(this, R.id.start_time_ll, this, R.id.start_time_ib, this);
		StringUtils.setOnClickListeners(this, R.id.end_time_ll, this, R.id.end_time_ib, this);
		StringUtils.setOnClickListeners(this, R.id.delete_bt, this, R.id.save_bt, this);
		
		// Copies the device's stored window into the working fields before the labels and seek bar
		// are drawn from them.
		startHour = device.autoBrightnessStartHour;
		startMinute = device.autoBrightnessStartMin;
		endHour = device.autoBrightnessEndHour;
		endMinute = device.autoBrightnessEndMin;
		brightness = device.autoBrightness;
		refreshTimeTexts();
		brightnessSeekBar.setProgress(brightness);
	}

}
