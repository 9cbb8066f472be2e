package ble.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Binder;

import java.util.ArrayList;
import java.util.UUID;

public interface BleConnectionApi {
    void onDeviceReady();
    void onDataReceived(ArrayList<Integer> dataReceived, BluetoothGattCharacteristic characteristic, String action);
    /**
     * Callers pass small integer keys. 32 and 34 go through shortToUuid for the service and
     * characteristic, and 17–20 go through resolveGattAction for broadcast action names.
     */
    UUID shortToUuid(int shortUUID);
    String resolveGattAction(int gattChange, BluetoothGatt bluetoothGatt);
    Binder getBinder();

    String getLogTag();


}
