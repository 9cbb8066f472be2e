/*
 * Shows one BLE device: its name as the title, a header with location, temperature and humidity,
 * and two tabs (alarm and event) hosted in a TabHost. onCreate unpacks the device, address,
 * weather and secret from the intent, builds both tabs with the same extras, and registers a
 * BleDeviceReceiver for four broadcast actions; onDestroy unregisters it. The settings screen and
 * the AllowDailog permission dialog both use request code 490, and onActivityResult tells them
 * apart by result code. The shared-preferences flag GET_LOCATION decides whether the location text
 * or the get-location button is shown.
 */
package com.spark.reac.timatrix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import app.alarm.ui.BleDeviceReceiver;
import app.alarm.ui.TabbedHostActivity;
import ble.bean2.BleDevice;
import ble.bean2.WeatherBean;

import com.spark.reac.timatrix.LocalTempHumActivity;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.AllowDailog;

public class BLEDeviceActivity extends TabbedHostActivity implements View.OnClickListener {
    public static final String TAG = "BLEDeviceActivity";
    /**
     * 1 means the alarm tab (index 0) is showing and 2 means the event tab (index 1); the
     * event_alarm_ib click toggles it.
     */
    public int type = 1;
    public BleDevice bleDevice;
    public TextView titleView;
    public Button getLocationButton;
    public ImageButton getWeatherButton;
    public TextView locationText, tempText, humidityText;
    public ImageButton eventAlarmButton;
    public SharedPreferences prefs;
    public Address address;
    public WeatherBean newWeather;
    public String darkSkySecret;
    /**
     * The receiver is built with a reference to this activity. It is registered in onCreate and
     * unregistered in onDestroy, so those two calls must stay paired.
     */
    public BroadcastReceiver receiver = new BleDeviceReceiver(this);
    public TabHost tabhost;

    /**
     * The dialog's type goes out as an extra; onActivityResult reads it back from the result and
     * acts only when it is 2, the location request.
     */
    public void startAllowDialog(int type){
        Intent i = new Intent(this, AllowDailog.class);
        i.putExtra("AllowDailog.DAILOG_TYPE_EXTRA", type);
        startActivityForResult(i, 490);
    }

    /**
     * Uses the most specific address part that is not null: street, then sub-locality, then city,
     * then admin area. If all are null, or address is null, the text is left unchanged.
     */
    public void updateLocationText() {
        if(address != null){
            if (address.getThoroughfare() != null) {
                locationText.setText(address.getThoroughfare());
            } else if (address.getSubLocality() != null) {
                // if the road data is empty，get return regional data
                locationText.setText(address.getSubLocality());
            } else if (address.getLocality() != null) {
                // if the sub-region data is empty，get return city data
                locationText.setText(address.getLocality());
            } else if (address.getAdminArea() != null) {
                // if city data is empty，get returns provincial data
                locationText.setText(address.getAdminArea());
            }
        }
    }

    public void styleUnitSuffixes() {
        String temp = tempText.getText().toString();
        Spannable spanTemp = new SpannableString(temp);
        // The last four characters are drawn at 12dip, so "21.5°C" shrinks ".5°C". Text shorter
        // than four characters gives a negative start, and setSpan throws
        // IndexOutOfBoundsException.
        spanTemp.setSpan(new AbsoluteSizeSpan(12, true), temp.length() - 4, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tempText.setText(spanTemp);
        String hum = humidityText.getText().toString();
        Spannable spanHum = new SpannableString(hum);
        // Only the final character, the "%", is shrunk; for "45%" the span covers index 2 to 3.
        // Empty text would throw.
        spanHum.setSpan(new AbsoluteSizeSpan(12, true), hum.length() - 1, hum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        humidityText.setText(spanHum);
    }

    public void updateWeatherViews() {
        if (newWeather != null) {
            // The "°C" suffix is added here, and styleUnitSuffixes then shrinks the last four
            // characters of the result.
            tempText.setText(newWeather.temperature + "°C");
            humidityText.setText(newWeather.humidity + "%");
            styleUnitSuffixes();
        }
    }

    /**
     * These four actions are the broadcasts the BleDeviceReceiver handles while this activity is
     * alive.
     */
    public IntentFilter getFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.spark.reac.timatrix.MainActivity.LOCATION_CHANGE_ACTION");
        filter.addAction("com.spark.reac.timatrix.MainActivity.NEW_WEATHER_ACTION");
        filter.addAction("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH");
        filter.addAction("com.spark.reac.timatrix.INIT_FORECASTAPI_ACTION");
        return filter;
    }

    /**
     * @description: device settings and AllowDailog callback
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,"requestCode："+requestCode  +"    resultCode:"+resultCode);
        // RESULT_OK with code 490 comes from the settings screen, which returns the edited device.
        // data is used without a null check.
        if (requestCode == 490 && resultCode == RESULT_OK) {
            //返回更改后的设备信息
            bleDevice = (BleDevice) data.getSerializableExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA");
            Log.e(TAG, "设置设备后结果：" + bleDevice.toString());
        }else if(requestCode == 490 && resultCode == 90956){
            boolean success = data.getBooleanExtra("AllowDailog.RESULT_STATUS", false);
            //GPS Authorization
            int type = data.getIntExtra("AllowDailog.DAILOG_TYPE_EXTRA", 1);
            if(type == 2){
                //sharePrefs SaveData
                prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION", success).apply();
                // The first-start flag is cleared whatever the dialog returned.
                prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.APP_IS_FIRST_START", false).apply();
                if(success){
                    // When permission is granted, a broadcast asks for the location to be fetched.
                    // The location text replaces the button right away, before any address has
                    // arrived.
                    sendBroadcast(new Intent("com.spark.reac.timatrix.GET_LOCATION_ACTION"));
                    // two buttons part (automatically)
                    getLocationButton.setVisibility(View.GONE);
                    locationText.setVisibility(View.VISIBLE);
                }else {
                    //Authorized failed===Get location failed=======
                    //Two buttons show, Location display is invalid
                    getLocationButton.setVisibility(View.VISIBLE);
                    locationText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bledevice);

        Context context = getApplicationContext();
        // in preferences store/load key /value pair
        // access the preferences file（shared settings file name）
        prefs = context.getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_PRIVATE);

        // bleDevice must be present in the intent, because its deviceName is read below without a
        // null check.
        bleDevice = (BleDevice) getIntent().getSerializableExtra("DevicePageActivity.BLE_DEVICE_EXTRA");
        address = getIntent().getParcelableExtra("MainActivity.LOCATION_EXTRA");
        newWeather = (WeatherBean) getIntent().getSerializableExtra("MainActivity.NEW_WEATHER_EXTRA");
        darkSkySecret = getIntent().getStringExtra("MainActivity.DARKSKY_SECRET_EXTRA");
        getLocationButton = (Button) findViewById(R.id.get_location_bt);
        getWeatherButton = (ImageButton) findViewById(R.id.get_weather_ib);
        titleView = (TextView) findViewById(R.id.title_tv);
        eventAlarmButton = (ImageButton) findViewById(R.id.event_alarm_ib);
        locationText = (TextView) findViewById(R.id.location_tv);
        hourText = (TextView) findViewById(R.id.time_h_tv);
        minuteText = (TextView) findViewById(R.id.time_m_tv);
        amPmText = (TextView) findViewById(R.id.apm_tv);
        dateText = (TextView) findViewById(R.id.date_tv);
        tempText = (TextView) findViewById(R.id.temp_tv);
        humidityText = (TextView) findViewById(R.id.humd_tv);

        titleView.setText(bleDevice.deviceName);
        // Shrinks the units in the layout's starting text; this needs those strings to be at least
        // four and one characters long.
        styleUnitSuffixes();

        // Both tabs get the same device, address and weather extras. "tag1" at index 0 hosts the
        // alarm screen and "tag2" at index 1 the event screen.
        this.tabhost = getTabHost();
        Intent alarmIntent = new Intent(this, BLEDeviceAlarmActivity.class);
        alarmIntent.putExtra("DevicePageActivity.BLE_DEVICE_EXTRA", bleDevice);
        alarmIntent.putExtra("MainActivity.LOCATION_EXTRA", address);
        alarmIntent.putExtra("MainActivity.NEW_WEATHER_EXTRA", newWeather);
        tabhost.addTab(tabhost.newTabSpec("tag1").setIndicator("0").setContent(alarmIntent));
        Intent eventIntent = new Intent(this, BLEDeviceEventActivity.class);
        eventIntent.putExtra("DevicePageActivity.BLE_DEVICE_EXTRA", bleDevice);
        eventIntent.putExtra("MainActivity.LOCATION_EXTRA", address);
        eventIntent.putExtra("MainActivity.NEW_WEATHER_EXTRA", newWeather);
        tabhost.addTab(tabhost.newTabSpec("tag2").setIndicator("1").setContent(eventIntent));
        // Opening on index 0 matches the starting type of 1.
        tabhost.setCurrentTab(0);

        findViewById(R.id.back_ib).setOnClickListener(this);
        eventAlarmButton.setOnClickListener(this);
        findViewById(R.id.setting_ib).setOnClickListener(this);
        getLocationButton.setOnClickListener(this);
        getWeatherButton.setOnClickListener(this);
        // The weather button appears only when no Dark Sky secret came with the intent.
        if(darkSkySecret == null){
            getWeatherButton.setVisibility(View.VISIBLE);
        }else {
            getWeatherButton.setVisibility(View.GONE);
        }
        // Posts refreshTask to the handler, so it runs after onCreate returns rather than inside
        // it.
        handler.post(refreshTask);
        registerReceiver(receiver, getFilter());
        //初始化位置显示
        if (prefs.getBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION", false)){
            // New Install APP auto request===Get location successful===
            //Hide button, show location text
            locationText.setVisibility(View.VISIBLE);
            getLocationButton.setVisibility(View.GONE);
            updateLocationText();
            updateWeatherViews();
        }else {
            // New Install APP auto request===Get location failed===will Authorized again
            //Two buttons show, Location display is invalid
            locationText.setVisibility(View.GONE);
            getLocationButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_ib:{
                finish();
                break;
            }
            case R.id.event_alarm_ib:{
                // Each press flips type, swaps the icon to point at the other page, and switches
                // the tab.
                if(type == 1){
                    type = 2;
                    eventAlarmButton.setImageResource(R.drawable.alarm_icon_eventpage);
                    tabhost.setCurrentTab(1);
                }else {
                    type = 1;
                    eventAlarmButton.setImageResource(R.drawable.event_icon_alarmpage);
                    tabhost.setCurrentTab(0);
                }
                break;
            }
            case R.id.setting_ib:{
                Intent intent = new Intent(this, BLEDeviceSettingActivity.class);
                intent.putExtra("BLEDeviceSettingActivity.START_NAME_DAILOG", false);
                intent.putExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA", bleDevice);
                // The settings screen is opened with request code 490 and the name dialog off; it
                // returns the edited device with RESULT_OK.
                startActivityForResult(intent, 490);
                break;
            }
            case R.id.get_location_bt:{
                startAllowDialog(2);
                break;
            }
            case R.id.get_weather_ib:{
                // With location already granted, this opens the local temperature and humidity
                // screen; otherwise it asks for location permission first.
                if (prefs.getBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION", false)) {
                    startActivity(new Intent(this, LocalTempHumActivity.class));
                } else {
                    startAllowDialog(2);
                }
            }
        }
    }
}
