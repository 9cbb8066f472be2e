/*
 * Base Android service that owns one BLE GATT connection. It sets up the Bluetooth adapter on
 * creation, connects when started with a device address, and keeps retrying through ReconnectTask
 * until GattCallback reports that services were discovered. GattCallback drives connectionState,
 * schedules reconnects, and turns characteristic reads and notifications into broadcasts through
 * broadcastCharacteristic and broadcastUpdate. Subclasses supply the BleConnectionApi parts: the
 * binder, the log tag, the mapping from small keys to UUIDs and action names, and the
 * onDeviceReady and onDataReceived hooks. The handlers, tasks and GATT handle are public fields
 * that GattCallback and ReconnectTask read and change directly.
 */
package ble.command;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * android的蓝牙连接的相关操作
 */

public abstract class BleConnectService extends Service implements BleConnectionApi {
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt bluetoothGatt;
    /**
     * onStartCommand only starts a connection while this is not CONNECTED, and close resets it to
     * DISCONNECTED.
     */
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Descriptor UUID that enableCharacteristicNotification writes to turn notifications on.
     */
    public static String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    public final BluetoothGattCallback gattCallback = new GattCallback(this);
    public String deviceAddress;
    /**
     * Built with the service object, so it runs on the looper of the thread that constructed the
     * service; it carries pendingTask.
     */
    public Handler handler = new Handler();
    public Timer timer;
    public TimerTask timerTask;
    public Runnable pendingTask = new PendingTask(this);
    /**
     * Null until onStartCommand first creates one; restartBluetooth and GattCallback post to it
     * directly.
     */
    public Handler reconnectHandler;
    public Runnable reconnectTask = new ReconnectTask(this);
    /**
     * Static, so it is shared by every instance; when true, a disconnect closes and stops the
     * service instead of scheduling a reconnect.
     */
    public static boolean userDisconnect;
    public final int randomizeDelay(int delay) {
        // The factor falls in [1, 3), so a delay of 15000 becomes anywhere from 15000 up to just
        // under 45000 ms after the int cast, which spreads retries apart.
        double randomFactor = 1 + (Math.random() * (3 - 1));
        return (int)(randomFactor * delay);
    }
    public void restartBluetooth(){
        // Posts reconnectTask to run at once, so reconnectHandler must already have been created
        // by onStartCommand.
        Log.e(getLogTag()+"_BaseConn","Bluetooth restart   !!!");
        reconnectHandler.post(reconnectTask);
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close() {
        // Without a GATT handle there is nothing to release, and connectionState is left
        // unchanged.
        if (bluetoothGatt == null) {
            return;
        }
        // A failure here is only logged, so the handle is still dropped and the state reset below.
        try {
            bluetoothGatt.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Clearing the handle makes the next connect build a new GATT instead of reusing this one.
        bluetoothGatt=null;
        connectionState=BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
   public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(getLogTag()+"_BaseConn", "BluetoothAdapter not initialized.");
            return;
        }
        // Only requests the disconnect; connectionState changes later, when GattCallback receives
        // the disconnected callback.
        bluetoothGatt.disconnect();
    }


    public boolean initialize() {
        // The manager is fetched once and then reused, but the adapter is read again on every
        // call.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(getLogTag()+"_BaseConn", "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(getLogTag()+"_BaseConn", "Unable to obtain a BluetoothAdapter;");
            return false;
        }

        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(getLogTag()+"_BaseConn", "onBind");
        return getBinder();
     }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure is only logged; connect later returns false while bluetoothAdapter is null.
        if (!initialize()) {
            Log.e(getLogTag()+"_BaseConn", "BLE initialize error!!!");
        }
    }

    @Override
    public void onDestroy() {
        Log.e(getLogTag(),"onDestroy()");
        // Queued callbacks are removed before disconnecting, so a reconnect or pending task
        // already on these handlers does not run against a closed service.
        if(reconnectHandler != null) {
            reconnectHandler.removeCallbacks(reconnectTask);
        }
        if(handler != null) {
            handler.removeCallbacks(pendingTask);
        }
        disconnect();
        close();

        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Acts only when not connected and given an intent. A null intent does nothing.
        if ((connectionState != BluetoothProfile.STATE_CONNECTED) && (intent != null)) {
            Log.v(getLogTag()+"_BaseConn", "onStartCommand");
            // A new handler is made on every qualifying call, so the task queued on the earlier
            // one is removed first.
            if (reconnectHandler != null) {
                reconnectHandler.removeCallbacks(reconnectTask);
            }
            reconnectHandler = new Handler();
            // This starts the retry loop: ReconnectTask first runs after 15 to 45 seconds and
            // re-posts itself until the link is connected.
            connect(intent.getStringExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS"));
            reconnectHandler.postDelayed(reconnectTask, randomizeDelay(15000));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(getLogTag() + "_BaseConn", "onUnbind");
        return super.onUnbind(intent);
    }

    public boolean connect(String address) {
        Log.e(getLogTag(), "address:" + address);
        if (bluetoothAdapter == null || address == null) {
            Log.w(getLogTag()+"_BaseConn", "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
            Log.d(getLogTag()+"_BaseConn", "Trying to use an existing mBluetoothGatt for connection.");
            return bluetoothGatt.connect();
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(getLogTag()+"_BaseConn", "Device not found.Unable to connect.");
            return false;
        }
        // autoConnect is false, so this is a direct connection attempt, and its results arrive in
        // gattCallback.
        bluetoothGatt = device.connectGatt(this,false, gattCallback);
        Log.d(getLogTag()+"_BaseConn", "Trying to create a new connection");
        // The address is stored only after connectGatt returns, so the reuse branch above matches
        // the next call with this address.
        deviceAddress = address;
        return true;
    }

    public void reconnect(BleConnectService connectionService) {
        // Closing first stops connect from taking the reuse branch and forces a new GATT for the
        // stored address.
        connectionService.close();
        connectionService.connect(connectionService.deviceAddress);
    }

    //    蓝牙操作逻辑---------------------------------------------------------------------------------------
    public final void broadcastCharacteristic(String action, BluetoothGattCharacteristic characteristic) {
        ArrayList<Integer> dataReceived=new ArrayList<>();
        byte[] data = characteristic.getValue();
        // Each byte is read as an unsigned value from 0 to 255, so a byte 0xFF becomes 255 rather
        // than -1.
        for (int offset = 0; offset < data.length; offset++) {
            dataReceived.add(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
        }
        Log.i(getLogTag()+"_BaseConn", "received:" + dataReceived);
        // The broadcast goes out before the subclass hook runs, and it has no address extra
        // because gatt is passed as null.
        broadcastUpdate(action,dataReceived,null);
        onDataReceived(dataReceived, characteristic,action);

    }


    public final void broadcastUpdate(String action, ArrayList<Integer> received, BluetoothGatt gatt) {
        final Intent intent = new Intent(action);
        // Extras are added only when given: "data" holds the byte list and "address" holds the
        // device address.
        if (received != null) {
            intent.putExtra("data", received);
        }
        if (gatt != null) {
            intent.putExtra("address", gatt.getDevice().getAddress());
        }
        sendBroadcast(intent);
    }

    public boolean enableCharacteristicNotification(BluetoothGatt gatt) {
        // A missing service or characteristic returns false, which GattCallback treats as an
        // unsupported device and disconnects.
        BluetoothGattService bluetoothGattService = gatt.getService(shortToUuid(32));
        if(bluetoothGattService == null)
            return  false;

        BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic((shortToUuid(34)));
        if(characteristic == null)
            return  false;

        // Enables local delivery first, then writes the descriptor so the device starts sending
        // notifications; the result reflects only the local step.
        boolean result= gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
        return result;
    }
}
