/*
 * Routes four broadcast actions to WifiDeviceActivity. A device-edit success replaces wifiDevice
 * from its extra, with no view refresh here. A location change stores the address and refreshes
 * the location text. New weather stores the WeatherBean and refreshes the weather text. Forecast
 * initialisation hides the get-weather button, and other actions are ignored.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.spark.reac.timatrix.main.WifiDeviceActivity;

import app.alarm.model.WiFiDeviceModel;
import ble.bean2.WeatherBean;

public class WifiDeviceReceiver extends BroadcastReceiver {
    public final WifiDeviceActivity activity;

    public WifiDeviceReceiver(WifiDeviceActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.reac.timatrix.main.WiFiDeviceSettingActivity.EDIT_WIFI_DEVICE_SUCCESS".equals(action)) {
            // The cast requires a WiFiDeviceModel; a missing extra stores null.
            this.activity.wifiDevice = (WiFiDeviceModel) intent.getSerializableExtra("DevicePageActivity.WIFI_DEVICE_EXTRA");
        } else if ("com.spark.reac.timatrix.MainActivity.LOCATION_CHANGE_ACTION".equals(action)) {
            this.activity.address = intent.getParcelableExtra("MainActivity.LOCATION_EXTRA");
            this.activity.updateLocationText();
        } else if ("com.spark.reac.timatrix.MainActivity.NEW_WEATHER_ACTION".equals(action)) {
            this.activity.weatherData = (WeatherBean) intent.getSerializableExtra("MainActivity.NEW_WEATHER_EXTRA");
            this.activity.updateWeatherText();
        } else if ("com.spark.reac.timatrix.INIT_FORECASTAPI_ACTION".equals(action)) {
            this.activity.getWeatherButton.setVisibility(View.GONE);
        }
    }
}
