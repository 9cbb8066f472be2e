/*
 * Dispatches six broadcast actions for BLEservice4 to Runnable tasks. Each task starts on its own
 * new Thread, so onReceive returns at once and the device work runs off the broadcast thread.
 * Tasks receive this receiver, through which they reach the final service field, together with
 * either the whole intent or values read from it here.
 */
package app.ble.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger;
import ble.bean2.BleDevice;
import ble.bean2.WeatherBean;
import com.spark.reac.timatrix.service.BLEservice4;

public class Service4Receiver extends BroadcastReceiver {
    public final BLEservice4 service;

    public Service4Receiver(BLEservice4 service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Each matching broadcast starts a fresh thread, and nothing here orders two tasks started
        // close together.
        if ("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_ALARM".equals(action)) {
            new Thread(new BLEservice4SetAlarmTask(this, intent)).start();
        } else if ("com.spark.ebike.service.BLEservice4.SAVE_DATA_FIRST_CONN".equals(action)) {
            // Missing extras default to false for the 24-hour flag and to 0 for brightness.
            boolean is24Hour = intent.getBooleanExtra("BLEservice4.IS_24HOUR_EXTRA", false);
            int brightness = intent.getIntExtra("BLEservice4.BRIGHTNESS_EXTRA", 0);
            new Thread(new BLEservice4FirstConnTask(this, is24Hour, brightness)).start();
        } else if ("com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA".equals(action)) {
            Logger.e(service.getLogTag(), "发送温湿度");
            // Service5Receiver handles the same weather action string, so both receivers can react
            // to one weather broadcast.
            WeatherBean weatherBean = (WeatherBean) intent.getSerializableExtra("BLEBaseService.WEATHER_BEAN_EXTRA");
            new Thread(new TempSendTask(this, weatherBean)).start();
        } else if ("com.spark.ebike.service.BLEservice4.SEND_DATA_AUTO_BRIGHTNESS".equals(action)) {
            BleDevice deviceBean = (BleDevice) intent.getSerializableExtra("BLEservice4.BLE_DEVICE_BEAN_DATA_EXTRA");
            new Thread(new ConfigSendTask(this, deviceBean)).start();
        } else if ("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_EVENT".equals(action)) {
            // The whole intent is handed over, so the event list is read on the worker thread.
            new Thread(new EventSetTask(this, intent)).start();
        } else if ("com.spark.ebike.service.BLEservice4.SEND_CLEAR_DEVICE_ALL_DATA".equals(action)) {
            // Clearing takes no extras, only this receiver's service.
            new Thread(new Service4ClearDataTask(this)).start();
        }
    }
}
