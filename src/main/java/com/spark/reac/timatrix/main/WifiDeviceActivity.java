/*
 * Shows one Wi-Fi clock device as a tabbed page with an alarm tab and an event tab, plus a header
 * with the device name, location, temperature and humidity. onCreate reads the device, address,
 * weather and secret extras, builds both tabs from the same extras and registers a broadcast
 * receiver that onDestroy unregisters. The shared preferences decide whether the location text or
 * the get-location button shows, and the permission dialog updates that choice. A single request
 * code is used for both the permission dialog and the settings screen, so onActivityResult tells
 * their results apart by result code.
 */
package com.spark.reac.timatrix.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import ble.bean2.WeatherBean;
import app.alarm.model.WiFiDeviceModel;
import app.alarm.ui.TabbedHostActivity;
import app.alarm.ui.WifiDeviceReceiver;

import com.spark.reac.timatrix.LocalTempHumActivity;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.AllowDailog;

public class WifiDeviceActivity extends TabbedHostActivity implements View.OnClickListener {

    public final static String TAG = WifiDeviceActivity.class.getSimpleName();

    /**
     * Starts as the launch extra and is replaced by the device returned from the settings screen;
     * both tabs and the settings screen receive it, and onCreate needs it non-null.
     */
    public WiFiDeviceModel wifiDevice;

    /**
     * 显示授权对话框
     */
    public void showAllowDialog(int type) {
        // Shares request code 90976 with the settings screen, and the dialog's reply is recognised
        // by result code 90956, not RESULT_OK.
        Intent intent = new Intent(this, AllowDailog.class);
        intent.putExtra("AllowDailog.DAILOG_TYPE_EXTRA", type);
        startActivityForResult(intent, 90976);
    }

    /**
     * 地址
     */
    public Address address;

    /**
     * Shows the most specific non-null part of the address, in the order street, sub-locality,
     * locality, admin area; if the address is null or all four are null, the text is left
     * unchanged.
     */
    public void updateLocationText() {
        if (address != null) {
            if (address.getThoroughfare() != null) {
                locationText.setText(address.getThoroughfare());
            } else if (address.getSubLocality() != null) {
                locationText.setText(address.getSubLocality());
            } else if (address.getLocality() != null) {
                locationText.setText(address.getLocality());
            } else if (address.getAdminArea() != null) {
                locationText.setText(address.getAdminArea());
            }
        }
    }

    /**
     * Shrinks units to 12 dp: the last four characters of the temperature and the last one of the
     * humidity, e.g. "23.5°C" gets ".5°C" shrunk and "60%" gets "%". Each string needs at least
     * that many characters or setSpan throws.
     */
    public void applySmallUnitSpans() {
        String valueStr = tempText.getText().toString();
        SpannableString spannableString = new SpannableString(valueStr);
        int end = valueStr.length();
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), end - 4, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tempText.setText(spannableString);

        String humidityStr = humidityText.getText().toString();
        SpannableString humiditySpan = new SpannableString(humidityStr);
        int humidityEnd = humidityStr.length();
        humiditySpan.setSpan(new AbsoluteSizeSpan(12, true), humidityEnd - 1, humidityEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        humidityText.setText(humiditySpan);
    }

    public void updateWeatherText() {
        if (weatherData != null) {
            // The units appended here are the tails that applySmallUnitSpans shrinks, so it must
            // run after these two setText calls.
            tempText.setText((weatherData.temperature + "°C"));
            humidityText.setText((weatherData.humidity + "%"));
            applySmallUnitSpans();
        }
    }

    public Button getLocationButton;
    public TextView locationText;
    public ImageButton getWeatherButton;
    public TabHost tabhost;
    public TextView titleText;
    public ImageButton eventAlarmButton;
    public ImageButton settingButton;
    /**
     * 切换小窗口类型标志
     */
    public int type = 1;

    /**
     * These actions are what the WifiDeviceReceiver created from this activity is registered for
     * in onCreate.
     */
    public IntentFilter createReceiverFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.spark.reac.timatrix.main.WiFiDeviceSettingActivity.EDIT_WIFI_DEVICE_SUCCESS");
        intentFilter.addAction("com.spark.reac.timatrix.MainActivity.LOCATION_CHANGE_ACTION");
        intentFilter.addAction("com.spark.reac.timatrix.MainActivity.NEW_WEATHER_ACTION");
        intentFilter.addAction("com.spark.reac.timatrix.INIT_FORECASTAPI_ACTION");
        return intentFilter;
    }

    public TextView tempText;
    public TextView humidityText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode：" + requestCode + "    resultCode:" + resultCode);

        // RESULT_OK with this request code comes back from the settings screen carrying the edited
        // device, whose name retitles the page.
        if (requestCode == 90976 && resultCode == RESULT_OK) {
            //用户修改退出后更新设备数据
            wifiDevice = (WiFiDeviceModel) data.getSerializableExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA");
            Log.e(TAG, "设置设备后结果：" + wifiDevice.toString());
            titleText.setText(wifiDevice.deviceName);

        } else if (requestCode == 90976 && resultCode == 90956) {
            // The dialog echoes back the type it was opened with, defaulting to 1; only type 2,
            // the location request, is acted on.
            boolean status = data.getBooleanExtra("AllowDailog.RESULT_STATUS", false);
            int type = data.getIntExtra("AllowDailog.DAILOG_TYPE_EXTRA", 1);
            if (type == 2) {
                // The choice is saved even when refused, and the first-start flag is cleared
                // either way, so onCreate and the weather button later read this value.
                prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION", status).apply();
                prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.APP_IS_FIRST_START", false).apply();
                // When granted, a broadcast asks for a location and the button gives way to the
                // location text; when refused, the button comes back.
                if (status) {
                    sendBroadcast(new Intent("com.spark.reac.timatrix.GET_LOCATION_ACTION"));
                    getLocationButton.setVisibility(View.GONE);
                    locationText.setVisibility(View.VISIBLE);
                } else {
                    getLocationButton.setVisibility(View.VISIBLE);
                    locationText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_location_bt:
                //允许获取地位置
                showAllowDialog(2);
                break;
            //查看本地温湿度
            case R.id.get_weather_ib:
                // The local temperature and humidity screen opens only after location has been
                // allowed; otherwise the permission dialog asks again.
                boolean status = prefs.getBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION", false);
                if (status) {
                    startActivity(new Intent(this, LocalTempHumActivity.class));
                } else {
                    showAllowDialog(2);
                }
                break;
            //切换截面
            case R.id.event_alarm_ib:
                if (type == 1) {
                    type = 2;
                    eventAlarmButton.setImageResource(R.drawable.alarm_icon_eventpage);
                    tabhost.setCurrentTab(1);
                } else {
                    type = 1;
                    eventAlarmButton.setImageResource(R.drawable.event_icon_alarmpage);
                    tabhost.setCurrentTab(0);
                }
                break;
            //设置按钮
            case R.id.setting_ib:
                // The result arrives under the shared request code with RESULT_OK, where
                // onActivityResult picks up the edited device.
                Intent intent = new Intent(this, WiFiDeviceSettingActivity.class);
                //是否自动弹出修改名称对话框
                intent.putExtra("WiFiDeviceSettingActivity.START_NAME_DAILOG", false);
                intent.putExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA", wifiDevice);
                startActivityForResult(intent, 90976);
                break;
            case R.id.back_ib:
                finish();
                break;
        }
    }

    public BroadcastReceiver receiver = new WifiDeviceReceiver(this);

    public SharedPreferences prefs;
    public WeatherBean weatherData;
    public String darkSkySecret;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_device);
        /**
         * 初始化成员变量
         */
        prefs = getApplicationContext().getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", MODE_PRIVATE);
        // The device is dereferenced just below, so launching without this extra fails here; the
        // address, weather and secret extras may be missing.
        wifiDevice = (WiFiDeviceModel) getIntent().getSerializableExtra("DevicePageActivity.WIFI_DEVICE_EXTRA");
        address = getIntent().getParcelableExtra("MainActivity.LOCATION_EXTRA");
        weatherData = (WeatherBean) getIntent().getSerializableExtra("MainActivity.NEW_WEATHER_EXTRA");
        darkSkySecret = getIntent().getStringExtra("MainActivity.DARKSKY_SECRET_EXTRA");
        Log.e(TAG, "alarms:" + wifiDevice.toString());
        /**
         * 初始化界面
         */
        getLocationButton = (Button) findViewById(R.id.get_location_bt);
        getWeatherButton = (ImageButton) findViewById(R.id.get_weather_ib);
        titleText = (TextView) findViewById(R.id.title_tv);
        eventAlarmButton = (ImageButton) findViewById(R.id.event_alarm_ib);
        settingButton = (ImageButton) findViewById(R.id.setting_ib);
        locationText = (TextView) findViewById(R.id.location_tv);
        hourText = (TextView) findViewById(R.id.time_h_tv);
        minuteText = (TextView) findViewById(R.id.time_m_tv);
        amPmText = (TextView) findViewById(R.id.apm_tv);
        dateText = (TextView) findViewById(R.id.date_tv);
        tempText = (TextView) findViewById(R.id.temp_tv);
        humidityText = (TextView) findViewById(R.id.humd_tv);

        titleText.setText(wifiDevice.deviceName);
        // Runs on the layout's initial text before any weather value is set, so that text must
        // already be long enough for the spans.
        applySmallUnitSpans();

        tabhost = getTabHost();
        /**
         * 第一个标签页:闹钟界面
         */
        Intent intentalarm = new Intent(this, WiFiDeviceAlarmActivity.class);
        intentalarm.putExtra("DevicePageActivity.WIFI_DEVICE_EXTRA", wifiDevice);
        intentalarm.putExtra("MainActivity.LOCATION_EXTRA", address);
        intentalarm.putExtra("MainActivity.NEW_WEATHER_EXTRA", weatherData);
        tabhost.addTab(tabhost.newTabSpec("tag1")
                .setIndicator("0")
                .setContent(intentalarm));

        /**
         * 第二个标签页:事件界面
         */
        Intent intentevent = new Intent(this, WiFiDeviceEventActivity.class);
        intentevent.putExtra("DevicePageActivity.WIFI_DEVICE_EXTRA", wifiDevice);
        intentevent.putExtra("MainActivity.LOCATION_EXTRA", address);
        intentevent.putExtra("MainActivity.NEW_WEATHER_EXTRA", weatherData);
        tabhost.addTab(tabhost.newTabSpec("tag2")
                .setIndicator("1")
                .setContent(intentevent));

        // Tab 0 is selected to match type's initial value of 1.
        tabhost.setCurrentTab(0);

        /**
         * 设置监听器
         */
        getLocationButton.setOnClickListener(this);
        getWeatherButton.setOnClickListener(this);
        eventAlarmButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        findViewById(R.id.back_ib).setOnClickListener(this);

        // Users whose type is not 1 cannot switch tabs or open settings, so they stay on the alarm
        // tab.
        if (wifiDevice.getUser().getUserType() != 1) {
            eventAlarmButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
        }
        handler.post(refreshTask);
        updateLocationText();
        updateWeatherText();
        // Registered after the views are bound so receiver callbacks find them; onDestroy
        // unregisters it.
        registerReceiver(receiver, createReceiverFilter());

        // Location visibility follows the saved permission, the same preference that
        // onActivityResult writes.
        boolean status = prefs.getBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION", false);
        if (status) {
            locationText.setVisibility(View.VISIBLE);
            getLocationButton.setVisibility(View.GONE);
            updateLocationText();
            updateWeatherText();
        } else {
            locationText.setVisibility(View.GONE);
            getLocationButton.setVisibility(View.VISIBLE);
        }

        // The weather button shows only when no secret was passed in.
        if (darkSkySecret == null) {
            getWeatherButton.setVisibility(View.VISIBLE);
        } else {
            getWeatherButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
