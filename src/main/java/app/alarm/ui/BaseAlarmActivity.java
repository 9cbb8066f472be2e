/*
 * Extends DeviceListActivity with public slots for a BLE device and a WiFi device model; onCreate
 * only defers to the superclass.
 */
package app.alarm.ui;

import android.os.Bundle;

import app.base.DeviceListActivity;
import app.alarm.model.WiFiDeviceModel;
import ble.bean2.BleDevice;

public class BaseAlarmActivity extends DeviceListActivity {

    public BleDevice bleDevice;
    public WiFiDeviceModel deviceSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
