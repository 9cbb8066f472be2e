/*
 * Receives the forecast reply for MainActivity. success turns the current conditions into a
 * WeatherBean and stores it on the activity and in MainActivity's static weather fields. It then
 * updates the temperature and humidity views and broadcasts the bean in two intents. failure only
 * logs the error.
 */
package app.base;

import android.content.Intent;
import android.util.Log;

import ble.bean2.WeatherBean;

import com.johnhiott.darkskyandroidlib.models.WeatherResponse;
import com.spark.reac.timatrix.MainActivity;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WeatherResponseHandler implements Callback<WeatherResponse> {
    public final MainActivity activity;

    public WeatherResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(WeatherResponse weatherResponse, Response headers) {
        // The #0.0 pattern keeps one decimal and a leading zero: 21.46 shows as 21.5, and 0.04
        // shows as 0.0.
        DecimalFormat df = new DecimalFormat("#0.0");
        Log.e(MainActivity.getLogTag(this.activity), "weatherResponse:" + weatherResponse.toString());
        // temperature in °C (SI units), humidity from 0..1 to percent
        WeatherBean weather = new WeatherBean();
        weather.temperature = weatherResponse.getCurrently().getTemperature();
        // For example, 0.634 becomes 63.4, which rounds to 63.
        weather.humidity = (int) Math.round(weatherResponse.getCurrently().getHumidity() * 100);
        this.activity.weatherInfo = weather;
        // a clock that connects later gets this weather on connect
        MainActivity.weatherTemperature = weather.temperature;
        MainActivity.weatherHumidity = weather.humidity;
        this.activity.tempView.setText(df.format(weather.temperature) + "°C");
        this.activity.humidityView.setText(weather.humidity + "%");
        // styleUnits runs only after both texts are set.
        this.activity.styleUnits();

        // the device pages and the BLE clocks take the new weather
        Intent newWeather = new Intent("com.spark.reac.timatrix.MainActivity.NEW_WEATHER_ACTION");
        // Both intents carry the same bean, under different action names and extra keys that each
        // receiver must read.
        newWeather.putExtra("MainActivity.NEW_WEATHER_EXTRA", weather);
        this.activity.sendBroadcast(newWeather);
        Intent sendWeather = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA");
        sendWeather.putExtra("BLEBaseService.WEATHER_BEAN_EXTRA", weather);
        this.activity.sendBroadcast(sendWeather);
    }

    @Override
    public void failure(RetrofitError error) {
        // The fields and views keep the last successful weather. The failing URL is logged
        // together with the error.
        Log.e(MainActivity.getLogTag(this.activity), "weather request failed: " + error.getUrl(), error);
    }
}
