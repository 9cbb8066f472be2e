/*
 * Dispatches broadcast intents aimed at this service to matching worker tasks, one new thread per
 * intent, so the main-thread onReceive returns at once. Extras are read here, except for the alarm
 * and event actions, which pass the whole intent to their task. Tasks use the public service field
 * to send commands. An action matching no branch, including null, does nothing.
 */
package app.ble.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger;
import ble.bean2.BleDevice;
import ble.bean2.WeatherBean;
import com.spark.reac.timatrix.service.BLEservice2;

public class BLEservice2Receiver extends BroadcastReceiver {

    public BLEservice2Receiver(BLEservice2 service){
        this.service=service;
    }
    public final BLEservice2 service;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.ebike.service.BLEservice2.SEND_DATA_SET_ALARM".equals(action)) {
            new Thread(new BLEservice2SetAlarmTask(this,intent)).start();
        } else if ("com.spark.ebike.service.BLEservice2.SAVE_DATA_FIRST_CONN".equals(action)) {
            // Absent extras default to false and 0, so the first-connection task always starts for
            // this action.
            boolean timeFormat = intent.getBooleanExtra("BLEservice2.IS_24HOUR_EXTRA",false);
            int brightness = intent.getIntExtra("BLEservice2.BRIGHTNESS_EXTRA",0);
            new Thread(new BLEservice2FirstConnTask(this,timeFormat,brightness)).start();
        } else if ("com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA".equals(action)) {
            // This action and its extra key are shared names rather than service-specific ones.
            Logger.e(service.getLogTag(), "发送温湿度");
            WeatherBean weatherBean = (WeatherBean) intent.getSerializableExtra("BLEBaseService.WEATHER_BEAN_EXTRA");
            new Thread(new BLEservice2WeatherTask(this,weatherBean)).start();
        } else if ("com.spark.ebike.service.BLEservice2.SEND_DATA_AUTO_BRIGHTNESS".equals(action)) {
            // A missing extra casts to null and is passed to the task unchanged.
            BleDevice bleDeviceBean = (BleDevice) intent.getSerializableExtra("BLEservice2.BLE_DEVICE_BEAN_DATA_EXTRA");
            new Thread(new BLEservice2AutoBrightnessTask(this,bleDeviceBean)).start();
        } else if ("com.spark.ebike.service.BLEservice2.SEND_DATA_SET_EVENT".equals(action)) {
            new Thread(new BLEservice2SetEventTask(this,intent)).start();
        } else if ("com.spark.ebike.service.BLEservice2.SEND_CLEAR_DEVICE_ALL_DATA".equals(action)) {
            new Thread(new BLEservice2ClearAllDataTask(this)).start();
        }
    }
}
