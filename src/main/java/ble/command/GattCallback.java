/*
 * Receives the Android GATT callbacks for BleConnectService and turns them into state changes,
 * reconnect scheduling and broadcasts. When the link comes up it starts service discovery. A
 * successful discovery marks the service connected, turns on notifications, runs onDeviceReady on
 * a new thread and broadcasts the ready action. A disconnect either stops the service or schedules
 * a reconnect, depending on the static userDisconnect flag. Reads and notifications go to
 * broadcastCharacteristic, and RSSI readings are broadcast with an "rssi" extra.
 */
package ble.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

public class GattCallback extends BluetoothGattCallback{

     /**
      * connectionState becomes STATE_CONNECTED only once services are discovered, so ReconnectTask
      * treats a link whose services are not yet discovered as still connecting.
      */
     public final BleConnectService service;

    public GattCallback(BleConnectService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        String intentAction;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Log.v(service.getLogTag() + "_BaseConn", "---Connected to GATT server.   status" + status + "   newState:" + newState);
            // Discovery runs on the service's own GATT handle, and the state is held at CONNECTING
            // so onStartCommand and ReconnectTask still treat the link as not ready.
            Log.v(service.getLogTag(), "---Attempting to start service discovery:" + service.bluetoothGatt.discoverServices());
            service.connectionState = BluetoothProfile.STATE_CONNECTING;

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.v( service.getLogTag() + "_BaseConn", "----disconnected from GATT server.");
            // Key 17 asks the subclass for the disconnected action name.
            intentAction = service.resolveGattAction(17, gatt);
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            service.broadcastUpdate(intentAction, null, null);
            // The queued retry is removed first, so at most one reconnectTask is queued after this
            // branch.
            if (service.reconnectHandler != null) {
                service.reconnectHandler.removeCallbacks(service.reconnectTask);
            }

             Log.e(service.getLogTag(), "isUserDisconnect:" + BleConnectService.userDisconnect);
            if (BleConnectService.userDisconnect) {
                service.close();
                service.stopSelf();
            } else {
                // Uses a fixed two-second delay, shorter than the 15 to 45 seconds used for the
                // other retries.
                service.reconnectHandler.postDelayed(service.reconnectTask, 2000);
            }
         } else if (status == 133) {
            // For any other state reported with status 133, the handle is closed and a retry is
            // queued after 15 to 45 seconds.
            service.close();
            service.reconnectHandler.postDelayed(service.reconnectTask, service.randomizeDelay(15000));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.v(service.getLogTag() + "_BaseConn", "onServicesDiscovered.");
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            // pendingTask is queued 60 seconds out on the service's handler.
            service. handler.postDelayed(service.pendingTask, 60000);
             // If the expected service or characteristic is missing, the link is disconnected and
             // neither onDeviceReady nor the ready broadcast happens.
             if(!service.enableCharacteristicNotification( gatt)) {
                Log.e(service.getLogTag() + "_BaseConn", "Device is not supported");
                service.disconnect();
                return;
            }


            // onDeviceReady runs off the callback thread, so it may still be running when the
            // broadcast below is sent.
            new Thread(new DeviceReadyTask(this)).start();

            // Key 18 gives the ready action; gatt is passed so the broadcast carries the device
            // address.
            String intentAction = service.resolveGattAction(18,gatt);
            service.broadcastUpdate(intentAction, null, gatt);
        } else {
            Log.e(service.getLogTag() + "_BaseConn", "onServicesDiscovered received:" + status);
            // A failed discovery posts reconnectTask at once rather than after a delay.
            service.restartBluetooth();

        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Reads and notifications both use key 19, so receivers get the same action for
            // either.
            final String intentAction = service.resolveGattAction(19, gatt);
            service.broadcastCharacteristic(intentAction, characteristic);
            Log.v(service.getLogTag() + "_BaseConn", "----onCharacteristicRead GATT_SUCCESS.");
        } else {
            Log.e(service.getLogTag() + "_BaseConn", "onCharacteristicRead received:" + status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        final String intentAction = service.resolveGattAction(19, gatt);
        service.broadcastCharacteristic(intentAction, characteristic);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        // Key 20; the RSSI goes out as an int extra without going through broadcastUpdate, so no
        // address is attached.
        final String intentAction = service.resolveGattAction(20, gatt);
        Intent intent = new Intent(intentAction);
        intent.putExtra("rssi", rssi);
        service.sendBroadcast(intent);

    }
}
