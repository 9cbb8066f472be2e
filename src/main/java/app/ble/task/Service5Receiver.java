/*
 * Dispatches six broadcast actions for BLEservice5 to the Service5 task classes. Each task starts
 * on its own new Thread, so onReceive returns quickly and device writes happen off the broadcast
 * thread. Each task gets this receiver and reaches the service through it, plus either the whole
 * intent or extras read here.
 */
package app.ble.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger;
import ble.bean2.BleDevice;
import ble.bean2.WeatherBean;
import com.spark.reac.timatrix.service.BLEservice5;

public class Service5Receiver extends BroadcastReceiver {

    public final BLEservice5 service;


    public Service5Receiver(BLEservice5 service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Each matching broadcast starts a fresh thread, and nothing here orders two tasks started
        // close together.
        if ("com.spark.ebike.service.BLEservice5.SEND_DATA_SET_ALARM".equals(action)) {
            new Thread(new Service5AlarmTask(this, intent)).start();
        } else if ("com.spark.ebike.service.BLEservice5.SAVE_DATA_FIRST_CONN".equals(action)) {
            // Missing extras default to false for the 24-hour flag and to 0 for brightness.
            boolean is24Hour = intent.getBooleanExtra("BLEservice5.IS_24HOUR_EXTRA", false);
            int brightness = intent.getIntExtra("BLEservice5.BRIGHTNESS_EXTRA", 0);
            new Thread(new Service5FirstConnTask(this, is24Hour, brightness)).start();
        } else if ("com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA".equals(action)) {
            Logger.e(service.getLogTag(), "发送温湿度");
            // The weather action is shared with Service4Receiver, and the extra key carries no
            // service number.
            WeatherBean weatherBean = (WeatherBean) intent.getSerializableExtra("BLEBaseService.WEATHER_BEAN_EXTRA");
            new Thread(new Service5WeatherTask(this, weatherBean)).start();
        } else if ("com.spark.ebike.service.BLEservice5.SEND_DATA_AUTO_BRIGHTNESS".equals(action)) {
            // A missing extra gives a null bean, which is passed on to the task as is.
            BleDevice deviceBean = (BleDevice) intent.getSerializableExtra("BLEservice5.BLE_DEVICE_BEAN_DATA_EXTRA");
            new Thread(new Service5AutoBrightnessTask(this, deviceBean)).start();
        } else if ("com.spark.ebike.service.BLEservice5.SEND_DATA_SET_EVENT".equals(action)) {
            new Thread(new Service5EventTask(this, intent)).start();
        } else if ("com.spark.ebike.service.BLEservice5.SEND_CLEAR_DEVICE_ALL_DATA".equals(action)) {
            // Clearing takes no extras, only this receiver's service.
            new Thread(new Service5ClearDataTask(this)).start();
        }
    }


}
