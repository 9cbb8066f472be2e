/*
 * Routes three broadcast actions to BLEDeviceActivity. A location change stores the address extra
 * and refreshes the location text. New weather stores the WeatherBean extra and refreshes the
 * weather views. Forecast initialisation hides the get-weather button. Other actions are ignored.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.spark.reac.timatrix.main.BLEDeviceActivity;

import ble.bean2.WeatherBean;

public class BleDeviceReceiver extends BroadcastReceiver {
    public final BLEDeviceActivity activity;

    public BleDeviceReceiver(BLEDeviceActivity bLEDeviceActivity) {
        this.activity = bLEDeviceActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.reac.timatrix.MainActivity.LOCATION_CHANGE_ACTION".equals(action)) {
            this.activity.address = intent.getParcelableExtra("MainActivity.LOCATION_EXTRA");
            this.activity.updateLocationText();
        } else if ("com.spark.reac.timatrix.MainActivity.NEW_WEATHER_ACTION".equals(action)) {
            // The cast requires a WeatherBean; a missing extra stores null.
            this.activity.newWeather = (WeatherBean) intent.getSerializableExtra("MainActivity.NEW_WEATHER_EXTRA");
            this.activity.updateWeatherViews();
        } else if ("com.spark.reac.timatrix.INIT_FORECASTAPI_ACTION".equals(action)) {
            this.activity.getWeatherButton.setVisibility(View.GONE);
        }
    }
}
