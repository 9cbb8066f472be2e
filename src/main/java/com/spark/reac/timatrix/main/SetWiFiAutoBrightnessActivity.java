/*
 * Adds or edits one auto-brightness entry of a WiFi device, sends it to a server through
 * DeviceSocketApi, then returns the server's updated list to the caller. The screen loads the
 * entry given in the launch intent, or else the first entry in the device's list, and updates the
 * working times from TimeDailog results. Save updates device.autoBrightnessModes locally and sends
 * only the edited entry; delete, after a LogoutDailog confirmation, sends the loaded entry for
 * removal. Replies arrive through the static DeviceSocketApi.deviceResultCallback, which onResume
 * points at this activity. On success the screen finishes with result code 32245 and the updated
 * device.
 */
package com.spark.reac.timatrix.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.base.TitleBarActivity;
import app.loading.LoadingDialog;
import app.alarm.model.AutoBrightnessMode;
import app.alarm.model.WiFiDeviceModel;
import app.ble.event.DeviceSocketApi;
import app.alarm.ui.ShowFailToastRunnable;
import app.util.TimeFormat;
import app.util.StringUtils;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.LogoutDailog;
import com.spark.reac.timatrix.dailog.TimeDailog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetWiFiAutoBrightnessActivity extends TitleBarActivity implements DeviceSocketApi.DeviceResultCallback {

	public static final String TAG = SetWiFiAutoBrightnessActivity.class.getSimpleName();
	
	/**
	 * Device copy deserialized from the launch intent; it is sent back as the result extra after a
	 * successful set or delete.
	 */
	public WiFiDeviceModel device;
	/**
	 * Entry being edited, from the launch intent. It may be null, in which case bindViews fills it
	 * with the first list entry when the list is non-empty; delete shows a toast instead of
	 * starting while it is still null.
	 */
	public AutoBrightnessMode autoBrightness;
	
	/**
	 * True when the extra is absent; on save it decides whether the entry is appended or replaces
	 * the entry with the matching id.
	 */
	public boolean addMode;
	public boolean selectingStart;
	
	public int startHour;
	public int startMinute;
	public int endHour;
	public int endMinute;
	public int brightness;
	
	public TextView startTimeTv;
	public TextView endTimeTv;
	public SeekBar brightnessSeekBar;
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.start_time_ll:
			case R.id.start_time_ib: {
				Intent intent = new Intent(this, TimeDailog.class);
				intent.putExtra("TimeDailog.HOUR_EXTRA", startHour);
				intent.putExtra("TimeDailog.MIN_EXTRA", startMinute);
				intent.putExtra("TimeDailog.IS_24_HOUR_EXTRA", device.is24Hour);
				// Request code 32145 is shared with the delete dialog; onActivityResult separates
				// the two by result code.
				startActivityForResult(intent, 32145);
				selectingStart = true;
				break;
			}
			case R.id.end_time_ll:
			case R.id.end_time_ib: {
				Intent intent = new Intent(this, TimeDailog.class);
				intent.putExtra("TimeDailog.HOUR_EXTRA", endHour);
				intent.putExtra("TimeDailog.MIN_EXTRA", endMinute);
				intent.putExtra("TimeDailog.IS_24_HOUR_EXTRA", device.is24Hour);
				startActivityForResult(intent, 32145);
				selectingStart = false;
				break;
			}
			case R.id.save_bt: {
				LoadingDialog.showLoadingCancelable(this, false);
				AutoBrightnessMode autoBrightnessTemp = new AutoBrightnessMode();
				autoBrightnessTemp.brightnessStartHour = startHour;
				autoBrightnessTemp.brightnessStartMin = startMinute;
				autoBrightnessTemp.brightnessEndHour = endHour;
				autoBrightnessTemp.brightnessEndMin = endMinute;
				// Progress is zero-based, so progress 0 is sent as brightness 1 and progress 4 as
				// 5; bindViews applies the inverse.
				autoBrightnessTemp.brightness = brightnessSeekBar.getProgress() + 1;
				// This is the device's own list object, so the edits below change it in place. A
				// null list is replaced by a new one, which is stored back on the device.
				ArrayList<AutoBrightnessMode> autoBrightnessList = device.autoBrightnessModes;
				if(autoBrightnessList == null){
					autoBrightnessList = new ArrayList<AutoBrightnessMode>();
				}
				
				if (!addMode) {
					// Edit mode keeps the entry's id and on/off status. New entries always start enabled.
					autoBrightnessTemp.brightnessId = autoBrightness.brightnessId;
					autoBrightnessTemp.brightnessStatus = autoBrightness.brightnessStatus;
					// Replaces the first entry whose id matches. If none matches, the list is left
					// as it was, but the edited entry is still sent.
					for (int i = 0; i < autoBrightnessList.size(); i++) {
						if(autoBrightnessList.get(i).brightnessId.equals(autoBrightnessTemp.brightnessId)){
							autoBrightnessList.set(i, autoBrightnessTemp);
							break;
						}
					}
					
				}else {
					autoBrightnessTemp.brightnessStatus = true;
					autoBrightnessList.add(autoBrightnessTemp);
				}
				device.autoBrightnessModes = autoBrightnessList;
				// Only the new or edited entry goes to the server; on "Set success." onSuccess
				// replaces the whole local list with the one in the reply.
				DeviceSocketApi.setAutoBrightness(device.deviceId, autoBrightnessTemp);
				break;
			}
				
			case R.id.delete_bt: {
				// With a non-empty list, bindViews has already set this field, so the dialog
				// opens. Only when there are no entries and none was passed in does the toast
				// appear instead.
				if (autoBrightness == null) {
					Toast.makeText(this, "您尚未设置自动亮度", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, LogoutDailog.class);
					intent.putExtra("LogoutDailog.DAILOG_TYPE_EXTRA", 4);
					startActivityForResult(intent, 32145);	
				}
				break;
			}
				
			case R.id.back_ib: {
				finish();
				break;
			}
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_auto_brightness);
		device = (WiFiDeviceModel) getIntent().getSerializableExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA");
		autoBrightness = (AutoBrightnessMode) getIntent().getSerializableExtra("com.spark.reac.timatrix.WIFI_AUTO_BRIGHTNESS_EXTRA");
		addMode = getIntent().getBooleanExtra("SetWiFiAutoBrightnessActivity.IS_ADD_AUTO_BRIGHTNESS_EXTRA", true);
		bindViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The callback is a single static slot, so the screen that last set it receives results.
		// Setting it on every resume makes this screen the receiver again whenever it returns to
		// the foreground.
		DeviceSocketApi.deviceResultCallback = this;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8506 is the result code of a picked time; hour and minute default to 0 when missing.
		if (requestCode == 32145 && resultCode == 8506) {
			int hour = data.getIntExtra("TimeDailog.HOUR_EXTRA", 0);
			int minute = data.getIntExtra("TimeDailog.MIN_EXTRA", 0);
			Log.e(TAG, "hour:" + hour + "  min:" + minute);
			if (selectingStart) {
				startHour = hour;
				startMinute = minute;
			} else {
				endHour = hour;
				endMinute = minute;
			}
			refreshTimeTexts();
		} else if (requestCode == 32145 && resultCode == Activity.RESULT_OK) {
			LoadingDialog.showLoadingCancelable(this, false);
			DeviceSocketApi.deleteAutoBrightness(device.deviceId, autoBrightness);
		}
	}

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
		ArrayList<AutoBrightnessMode> list = device.autoBrightnessModes;
		// Edit mode shows the entry being edited; add mode shows the first entry. With a null or
		// empty list every field stays 0.
		if (list != null && list.size() > 0) {
			AutoBrightnessMode autoBrightnessTemp = autoBrightness != null ? autoBrightness : list.get(0);
			
			// Keeping the fallback means that in edit mode without a passed entry, save and delete
			// act on list entry 0 and its id.
			if(autoBrightness == null){
				autoBrightness = autoBrightnessTemp;
			}
			startHour = autoBrightnessTemp.brightnessStartHour;
			startMinute = autoBrightnessTemp.brightnessStartMin;
			endHour = autoBrightnessTemp.brightnessEndHour;
			endMinute = autoBrightnessTemp.brightnessEndMin;
			brightness = autoBrightnessTemp.brightness;
		}
		
		// Labels and seek bar are drawn from the working fields. With no entries, brightness is
		// still 0, so the seek bar receives -1, which ProgressBar clamps to its minimum.
		refreshTimeTexts();
		// Seek bar is zero-based, brightness levels start at 1
		brightnessSeekBar.setProgress(brightness - 1);
	}

	@Override
	public void onSuccess(String action, String data) throws JSONException {
		if(action.equals("Set success.")){
			LoadingDialog.stopLoading();
			
			JSONObject jsonReturnObj = new JSONObject(data);
			// Expected reply shape: setting.auto_brightness is an array of objects with _id,
			// status, startHour, startMinute, endHour, endMinute and brightness. The local list is
			// rebuilt entirely from it.
			JSONObject jsonSettingObj = jsonReturnObj.getJSONObject("setting");
			JSONArray autoBrightnessAry = jsonSettingObj.getJSONArray("auto_brightness");
			ArrayList<AutoBrightnessMode> autoBrightnessModes = new ArrayList<AutoBrightnessMode>();
			for (int i = 0; i < autoBrightnessAry.length(); i++) {
				JSONObject autoBrightnessObj = autoBrightnessAry.getJSONObject(i);
				AutoBrightnessMode autoBrightness = new AutoBrightnessMode();
				
				// The server sends the status either as 0/1 or as a boolean
				if(autoBrightnessObj.get("status") instanceof Integer){
					autoBrightness.brightnessStatus = autoBrightnessObj.getInt("status") == 1;
				}else if(autoBrightnessObj.get("status") instanceof Boolean){
					autoBrightness.brightnessStatus = autoBrightnessObj.getBoolean("status");
				}
				
				autoBrightness.brightnessStartHour = autoBrightnessObj.getInt("startHour");
				autoBrightness.brightnessStartMin  = autoBrightnessObj.getInt("startMinute");
				// Stored as the server sends it; bindViews subtracts 1 when placing it on the seek
				// bar.
				autoBrightness.brightness = autoBrightnessObj.getInt("brightness");
				autoBrightness.brightnessEndHour = autoBrightnessObj.getInt("endHour");
				autoBrightness.brightnessEndMin = autoBrightnessObj.getInt("endMinute");
				autoBrightness.brightnessId = autoBrightnessObj.getString("_id");
				autoBrightnessModes.add(autoBrightness);
			}
			device.autoBrightnessModes = autoBrightnessModes;
			Intent intent = new Intent();
			intent.putExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA", device);
			// Result code 32245 with the updated device lets the caller replace its copy; the same
			// code is used after a delete.
			setResult(32245, intent);
			finish();
		}else if(action.equals("Delete success.")){
			LoadingDialog.stopLoading();
			// After a delete, the local list is set to null rather than rebuilt, because the
			// delete reply body is not read.
			device.autoBrightnessModes = null;
			
			Intent intent = new Intent();
			intent.putExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA", device);
			setResult(32245, intent);
			finish();
		}
	}

	@Override
	public void onError(String action) {
		// The failure toast is posted through runOnUiThread, so it runs on the main thread
		// whatever thread calls onError.
		runOnUiThread(new ShowFailToastRunnable(this));
	}
}
